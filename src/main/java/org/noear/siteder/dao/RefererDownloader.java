package org.noear.siteder.dao;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class RefererDownloader extends com.b.a.b.d.a_2 {
    public RefererDownloader(Context context) {
        super(context, 10000, 30000);
    }

    /**
     * Always percent-encodes with the same allowed characters as CookieDownloader. A non-null
     * extra must be a String, sent as Referer.
     */
    @Override
    protected final HttpURLConnection b(String url, Object extra) throws IOException {
        String uri = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");//这里可以自定义任何修改请求地址的操作
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setConnectTimeout(b);
        conn.setReadTimeout(c);

        if (extra != null) {
            conn.setRequestProperty("Referer", (String) extra);
        }

        return conn;
    }

}

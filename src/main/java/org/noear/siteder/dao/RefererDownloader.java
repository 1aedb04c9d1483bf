/*
 * Opens HTTP connections for the logo loader. It percent-encodes the URL except for the listed
 * characters and adds a Referer header when a referer is given.
 */
package org.noear.siteder.dao;

import android.content.Context;
import android.net.Uri;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class RefererDownloader extends BaseImageDownloader {
    public RefererDownloader(Context context) {
        super(context, 10000, 30000);
    }

    @Override
    protected final HttpURLConnection createConnection(String url, Object extra) throws IOException {
        String uri = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");//这里可以自定义任何修改请求地址的操作
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);

        if (extra != null) {
            // The extra must be a String or null; any other type throws ClassCastException.
            conn.setRequestProperty("Referer", (String) extra);
        }

        return conn;
    }

}

/*
 * Opens HTTP connections for the picture loader. It shapes each request from an ImageRequest
 * passed as the downloader extra, which supplies the URL encoding choice, user agent, cookies,
 * referer and extra headers from its site.
 */
package org.noear.siteder.dao;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class CookieDownloader extends BaseImageDownloader {
    /**
     * Connect timeout is 10 s and read timeout 30 s, given in milliseconds as BaseImageDownloader
     * expects.
     */
    public CookieDownloader(Context context) {
        super(context, 10000, 30000);
    }

    @Override
    protected final HttpURLConnection createConnection(String url, Object extra) throws IOException {
        ImageRequest request = null;
        if (extra != null) {
            // The extra must be an ImageRequest or null; any other type throws ClassCastException
            // here.
            request = (ImageRequest) extra;
        }

        String uri = null;
        if (request != null) {
            // Sites with an empty encoding get the URL percent-encoded while keeping the listed
            // characters, so existing %-escapes survive. Sites that have an encoding are sent
            // verbatim.
            if (TextUtils.isEmpty(request.site.encoding)) {
                uri = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
            } else {
                uri = url;
            }
        } else {
            uri = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);

        if (extra != null) {
            conn.setRequestProperty("User-Agent", request.site.getUserAgent());

            if (request.site.isCookieEnabled()) {
                String cookie = request.site.getCookies(request.key);
                if (cookie != null) {
                    conn.setRequestProperty("Cookie", cookie);
                }
            }

            if (request.site.isRefererEnabled()) {
                conn.setRequestProperty("Referer", request.referer);
            }

            if (!request.site.isHeaderEmpty()) {
                // Headers are name=value pairs joined by ';'. For example, "a=1;b" sets only a,
                // because "b" splits into one part and entries with more than one '=' are skipped
                // too.
                for (String header : request.site.getHeaders(request.key).split(";")) {
                    String[] nameValue = header.split("=");
                    if (nameValue.length == 2) {
                        conn.setRequestProperty(nameValue[0], nameValue[1]);
                    }
                }
            }
        }

        return conn;
    }
}

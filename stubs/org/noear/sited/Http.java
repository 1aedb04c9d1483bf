// Stand-in for the content-source engine: fetches a node's page over HTTP.
package org.noear.sited;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

final class Http {
    static final class HttpException extends IOException {
        final int code;

        HttpException(int code, String url) {
            super("HTTP " + code + " " + url);
            this.code = code;
        }
    }

    static String request(String url, String method, String body, Map<String, String> headers, String encode) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        conn.setInstanceFollowRedirects(true);
        if (headers != null) {
            for (Map.Entry<String, String> kv : headers.entrySet()) {
                conn.setRequestProperty(kv.getKey(), kv.getValue());
            }
        }
        boolean post = "post".equalsIgnoreCase(method);
        if (post) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write((body == null ? "" : body).getBytes("UTF-8"));
            }
        }
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException(code, url);
            }
            String charset = encode;
            String type = conn.getContentType();
            if ((charset == null || charset.length() == 0) && type != null) {
                int i = type.toLowerCase().indexOf("charset=");
                if (i >= 0) {
                    charset = type.substring(i + 8).replace("\"", "").trim();
                }
            }
            if (charset == null || charset.length() == 0 || !Charset.isSupported(charset)) {
                charset = "UTF-8";
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                return new String(buf.toByteArray(), charset);
            }
        } finally {
            conn.disconnect();
        }
    }
}

/*
 * Downloads source definitions and plugin-center answers over HTTP and hands every result back on
 * the main thread. get is the one network path. The URL-based load, the book-address lookup and
 * checkLatest all pass URLs to it, with query values escaped by enc, while reloadBook skips the
 * network and feeds text straight into SourceLoadCallback. The book-address lookup chains two
 * requests: the center's reply names a definition URL, which the other load overload then fetches
 * and installs.
 */
package org.noear.siteder.dao;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import common.func.callback.Callback;
import common.lib.callback.BiCallback;
import data.json.JsonNode;
import org.noear.siteder.AppInfo;
import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.ActionResult;

/**
 * 源的下载、安装与更新
 */
public final class SiteLoader {
    /**
     * 插件中心返回的最新版本
     */
    public static final class Latest {
        public int version;
        public String result;
    }

    /**
     * Bound to the main looper, so every callback from get runs on the UI thread whatever thread
     * started the request.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 后台取网页文本，主线程回调：(1, 文本)，失败为 (http 状态码 或 -1, null)
     */
    static void get(final String url, final BiCallback<Integer, String> callback) {
        // Each call starts its own thread; requests are neither pooled nor cancellable.
        new Thread(() -> {
            int code;
            String text = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(30000);
                // A non-2xx reply keeps the HTTP status as the code and leaves text null, e.g. a
                // 404 yields (404, null).
                code = conn.getResponseCode();
                if (code >= 200 && code < 300) {
                    try (InputStream in = conn.getInputStream()) {
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        byte[] b = new byte[8192];
                        int n;
                        while ((n = in.read(b)) > 0) {
                            buf.write(b, 0, n);
                        }
                        text = new String(buf.toByteArray(), "UTF-8");
                    }
                    // Any 2xx becomes 1, so callers test for 1 rather than 200.
                    code = 1;
                }
                conn.disconnect();
            } catch (Exception ex) {
                // Timeouts, malformed URLs and read errors all collapse to -1.
                code = -1;
            }
            final int resultCode = code;
            final String resultText = text;
            mainHandler.post(() -> callback.run(resultCode, resultText));
        }).start();
    }

    private static String enc(String s) {
        try {
            // A null value is sent as an empty parameter; if encoding throws, the raw value is
            // used.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception ex) {
            return s;
        }
    }

    /**
     * 下载源定义并安装；回调 (1, 源)、(-3, null) 或 (下载结果, null)
     */
    public static void load(String url, boolean addToShelf, BiCallback callback) {
        final SourceLoadCallback loaded = new SourceLoadCallback(addToShelf, callback);
        get(url, (code, text) -> loaded.run(code, text));
    }

    /**
     * 为书的地址向插件中心查找并安装对应的源
     */
    public static void load(final BaseActivity activity, final String bookUrl, final Callback<ActionResult> callback) {
        get(AppInfo.API_URL + "addin.right?url=" + enc(bookUrl), (code, text) -> {
            String url = null;
            if (code == 1) {
                JsonNode json = JsonNode.load(text);
                if (json.isObject()) {
                    url = json.get("url").getString();
                }
            }

            // A failed request, a non-object reply or an empty url all end in AddinRightCallback
            // with null.
            if (url == null || url.length() == 0) {
                new AddinRightCallback(activity, callback).run(null);
                return;
            }

            // With a limit of 50 and 50 history rows, atLimit is true, so the source is installed
            // but not added to the shelf.
            boolean atLimit = HistoryDao.count() >= AppConfig.limit();
            load(url, !atLimit, new AddinInstallCallback(activity, callback, atLimit));
        });
    }

    /**
     * 源的附加部分；目录已随定义载入，无需再取
     */
    public static void preload(ActionResult source, int part) {
    }

    /**
     * 向插件中心查询源的最新版本；取不到时回调 null
     */
    public static void checkLatest(String id, String url, final Callback<Latest> callback) {
        get(AppInfo.API_URL + "addin.latest?id=" + enc(id) + "&url=" + enc(url), (code, text) -> {
            Latest latest = null;
            if (code == 1) {
                JsonNode json = JsonNode.load(text);
                if (json.isObject()) {
                    latest = new Latest();
                    latest.version = json.get("ver").getInt();
                    latest.result = json.get("src").getString();
                }
            }
            // Runs with null whenever the request failed or the reply was not a JSON object.
            callback.run(latest);
        });
    }

    /**
     * 用新的定义文本重新登记源
     */
    public static void reloadBook(String text, boolean addToShelf, BiCallback<Integer, ActionResult> callback) {
        // Code 1 makes the text look like a successful download to the shared callback.
        new SourceLoadCallback(addToShelf, callback).run(1, text);
    }
}

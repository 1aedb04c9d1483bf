/*
 * Configures the app's WebViews in two independent calls: initSettings sets the WebSettings, and
 * setup turns on cookies and the scroll bar style. A view gets both only when both are called for
 * it.
 */
package org.noear.siteder.utils;

import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Common set-up of the app's web views.
 */
public class WebViewUtils {

    public static void initSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        // The app's cache directory also holds the geolocation database set below.
        String appCachePath = webView.getContext().getApplicationContext().getCacheDir().getAbsolutePath();

        // Local files and content may be loaded, but script in file: pages can reach neither other
        // files nor other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setGeolocationDatabasePath(appCachePath);
        settings.setGeolocationEnabled(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        // Pages are always fetched from the network rather than from the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadsImagesAutomatically(true);
    }

    /**
     * Keeps the session cookies the pages set (a source's login) and shows the view's scroll bars
     * over the content.
     */
    public static void setup(WebView webView) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies are off by default from Lollipop, and this call exists only from
            // that level, hence the version check.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }
}

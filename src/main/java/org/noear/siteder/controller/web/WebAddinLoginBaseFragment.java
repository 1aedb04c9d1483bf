/*
 * Hosts a web page where the user signs in to an add-in site, and detects when the sign-in has
 * happened. onStart sets up the web view and loads url, with a view client that calls back into
 * hideLoading, isLoggedIn and exitWeb. isLoggedIn reads the cookies of the page now shown and
 * stores them on the shared WebNavigationActivity.siteInfo. It then asks siteInfo whether they
 * mean a login, keeps a positive answer in loggedIn and posts it on the event bus. exitWeb closes
 * any popup and leaves through the activity's back handling.
 */
package org.noear.siteder.controller.web;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import org.noear.siteder.App;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.utils.EventBus;
import org.noear.siteder.utils.WebViewUtils;
import org.noear.siteder.widget.UCWebView;

public class WebAddinLoginBaseFragment extends BaseFragment {

    View footerBar;

    UCWebView webView;
    View loadingView;

    public String url;

    WebSettings settings = null;
    /**
     * Once this is true, isLoggedIn returns it without reading cookies again.
     */
    boolean loggedIn = false;
    final boolean isLoggedIn(){
        // Cookies are read only while loggedIn is false, so a page that stays logged in does not
        // post addin_logged_in again.
        if(!loggedIn) {
            String cookie = CookieManager.getInstance().getCookie(webView.getUrl());
            if (TextUtils.isEmpty(cookie)==false &&
                    WebNavigationActivity.siteInfo != null) {

                WebNavigationActivity.siteInfo.setCookies(cookie);

                if (WebNavigationActivity.siteInfo.checkLogin(webView.getUrl(), cookie)) { //签在名下
                    loggedIn = true;
                    EventBus.post("addin_logged_in");
                    return loggedIn;
                }
            }
            // Reached when the cookie is empty, siteInfo is null or checkLogin fails.
            loggedIn = false;
        }
        return loggedIn;
    }

    final void exitWeb(){
        // Called for its side effect, so a login that has not been seen yet is still stored and
        // posted before leaving.
        isLoggedIn();

        DialogHelper.dismissPopup(activity);

        activity.backHandler = null;
        activity.onBackPressed();
    }


    final void hideLoading(){
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed together with the fragment, so nothing may use webView after
        // onDestroy.
        webView.destroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // settings also works as a done flag. The setup and the first loadUrl run on the first
        // onStart only, not on later restarts.
        if(settings==null) {

            settings = webView.getSettings();
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowFileAccess(true);
            settings.setAllowContentAccess(true);
            settings.setAllowUniversalAccessFromFileURLs(false);

            //支持APP CACHE
            settings.setAppCacheEnabled(true);
            // The app cache directory is used both as the app cache path and as the geolocation
            // database path.
            String appCachePath = App.getAppContext().getCacheDir().getAbsolutePath();
            settings.setAppCachePath(appCachePath);

            //支持数据库
            settings.setDatabaseEnabled(true);

            //支持DOM storage 类似于 Cookies
            settings.setDomStorageEnabled(true);

            settings.setBuiltInZoomControls(false);
            settings.setGeolocationDatabasePath(appCachePath);
            settings.setGeolocationEnabled(true);
            //支持zoom
            settings.setSupportZoom(true);

            //支持javascript
            settings.setJavaScriptEnabled(true);
            //设置Web视图是否以概览模式加载页面
            settings.setLoadWithOverviewMode(true);
            //不使用缓存
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            //低版本先不加载图片，页面加载完后再开启
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                settings.setLoadsImagesAutomatically(true);
            } else {
                settings.setLoadsImagesAutomatically(false);
            }

            WebViewUtils.setup(webView);

            //取得焦点
            webView.requestFocus();
            // 滚动条覆盖在内容内侧
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            webView.setWebChromeClient(new WebChromeClient());
            // The fragment passes itself as both the owner and the host of the client.
            webView.setWebViewClient(new WebAddinLoginViewClient(this,this));

            webView.loadUrl(url);
        }
    }

}

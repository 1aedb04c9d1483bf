/*
 * Web view client for the add-in login page. It shows the fragment's loading view when a page
 * starts, and hides it when the page becomes visible or finishes. After each link it follows, it
 * checks whether the user is now logged in and leaves the page if so.
 */
package org.noear.siteder.controller.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final
class WebAddinLoginViewClient extends WebViewClient{
    //持有外部类的引用
    final WebAddinLoginBaseFragment owner;
    /**
     * Both fields receive the same fragment from WebAddinLoginBaseFragment. owner is used for the
     * web view and the login check, host for the loading view.
     */
    final WebAddinLoginBaseFragment host;

    WebAddinLoginViewClient(WebAddinLoginBaseFragment owner, WebAddinLoginBaseFragment host) {
        this.owner = owner;
        this.host = host;
    }


    @Override
    public final  void onPageCommitVisible(WebView p_webView, String p_url) {
        super.onPageCommitVisible(p_webView, p_url);
        host.hideLoading();

    }

    @Override
    public final void onPageFinished(WebView p_webView, String p_url) {
        //再一次保证图片已经加载

        if (owner.webView.getSettings().getLoadsImagesAutomatically() == false) {
            owner.webView.getSettings().setLoadsImagesAutomatically(true);
        }

        super.onPageFinished(p_webView, p_url);
        host.hideLoading();
    }

    @Override
    public final void onPageStarted(WebView p_webView, String p_url, Bitmap p_bitmap) {

        super.onPageStarted(p_webView, p_url, p_bitmap);

        //显示进度条
        host.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedSslError(WebView p_webView, SslErrorHandler handler, SslError p_error) {
        //证书出错时不再继续加载
        handler.cancel();

    }

    @Override
    public final boolean shouldOverrideKeyEvent(WebView p_webView, KeyEvent p_event) {
        return super.shouldOverrideKeyEvent(p_webView, p_event);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String p_url) {
        // The link is loaded in this same view and true is returned, so the web view does not
        // navigate on its own. The login check runs right after the load starts, on the cookies
        // already stored.
        view.loadUrl(p_url);
        if (owner.isLoggedIn()){
            owner.exitWeb();
        }

        return true;
    }
}

package org.noear.siteder.controller.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;

import org.noear.siteder.Navigator;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.route.Router;

final
class WebPageViewClient extends WebViewClient{
    final WebPageFragment owner;
    final WebPageFragment host;

    WebPageViewClient(WebPageFragment owner, WebPageFragment host) {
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
        if (p_url.indexOf("sited://") >= 0) {
            owner.activity.backHandler  = null;

            URI m_duri = URI.create(p_url);
            String m_url = p_url;

            if("key".equals(m_duri.getHost())){
                m_url = m_duri.getQuery();
            }

            Router.open(host, m_url);
        } else {
            if(owner.hideControls == false) {
                ActionResult rst = SourceApi.findSource(p_url);
                if (rst != null) {
                    owner.activity.backHandler  = null;

                    SiteNode _s = rst.getBookNode(p_url);
                    if (_s.isMatch(p_url)) {
                        Navigator.openNode(host, p_url, _s.dtype);
                    } else {
                        Navigator.openSite(host, rst.url, rst.title);
                    }
                } else {
                    view.loadUrl(p_url);

                    owner.url.indexOf(".bing.");
                }
            }else{
                if(p_url.startsWith("http") || p_url.startsWith("ftp")){
                    view.loadUrl(p_url);
                }else{
                    Navigator.openUri(owner.activity,p_url);
                }
            }
        }

        return true;
    }
}

package org.noear.siteder.controller.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;

import org.noear.siteder.AddinCallback;
import org.noear.siteder.Navigator;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.SiteLoader;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.model.Site;
import org.noear.siteder.route.Router;

final
class WebSiteViewClient extends WebViewClient{
    final WebSiteFragment owner;
    final WebSiteFragment host;

    WebSiteViewClient(WebSiteFragment owner,WebSiteFragment host){
        this.owner = owner;
        this.host = host;
    }

    @Override
    public final void onPageCommitVisible(WebView p_webView, String p_url) {
        super.onPageCommitVisible(p_webView, p_url);
        DialogHelper.dismissPopup(host.activity);
    }

    @Override
    public final void onPageFinished(WebView p_webView, String p_url) {
        //再一次保证图片已经加载

        if (owner.webView.getSettings().getLoadsImagesAutomatically() == false) {
            owner.webView.getSettings().setLoadsImagesAutomatically(true);
        }

        super.onPageFinished(p_webView, p_url);
        DialogHelper.dismissPopup(host.activity);
    }

    @Override
    public final void onPageStarted(WebView p_webView, String p_url, Bitmap p_bitmap) {

        super.onPageStarted(p_webView, p_url, p_bitmap);
        DialogHelper.showLoading(host.activity);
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
        if(p_url.indexOf("sited://")>=0) {

            owner.activity.backHandler = null;

            URI m_duri=URI.create(p_url);
            String m_url = p_url;

            if("key".equals(m_duri.getHost())){
                m_url =m_duri.getQuery();
            }

            Router.open(host,m_url);
        }else{
            if(p_url.startsWith("http")){
                if(p_url.indexOf(".sited")>0){
                    owner.activity.backHandler = null;

                    if (TextUtils.isEmpty(p_url) == false) {
                        String _url = p_url.replace("sited://", "http://");

                        if (_url.indexOf(".sited") > 0) {
                            SiteLoader.load(_url, true, new AddinCallback(host));
                        } else {
                            ActionResult rst = SourceApi.findSource(_url);
                            if (rst != null) {
                                SiteNode _s = rst.getBookNode(_url);
                                if (_s.isMatch(_url)) {
                                    Site site = new Site();
                                    site.url = _url;
                                    Navigator.openSiteNode(host, site, _s.dtype);
                                } else {
                                    Navigator.openSite(host, _url, rst.title);
                                }
                            } else {
                                HistoryDao.add(_url, "");
                                Navigator.openPage(host, _url);
                            }
                        }
                    }
                }else {
                    view.loadUrl(p_url);
                }
            }else{
                owner.activity.backHandler = null;
                Navigator.openUri(owner.activity, p_url);
            }
        }

        return true;
    }
}

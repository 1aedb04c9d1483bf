/*
 * Fragment that hosts a site in a web view whose fields are bound by a subclass. On the first
 * onStart it subscribes to center_url_change, puts click and long-press handlers on the loading
 * view, configures the web view with WebSiteViewClient and a download listener, then loads url;
 * the settings field marks that setup as done. While the fragment is started and visible, the
 * activity's back press walks web history.
 */
package org.noear.siteder.controller.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.utils.EventBus;
import org.noear.siteder.utils.WebViewUtils;
import org.noear.siteder.widget.UCWebView;

public class WebSiteFragment extends BaseFragment{
    View footerBar;
    UCWebView webView;
    View loadingView;

    public String url;
    public boolean showFooter;

    WebSettings settings = null;

    @Override
    public final void onInit() {
        // Only when the footer is shown is it fitted to the system bars.
        if (showFooter) {
            DensityUtil.fitSystemBars(this.footerBar, false, ThemeManager.isImmersive());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public void onHiddenChanged(boolean p_hidden) {
        super.onHiddenChanged(p_hidden);

        // A hidden fragment gives up back handling; when it shows again it installs the same
        // history-walking handler as onStart.
        if (p_hidden) { //隐藏的时候
            activity.backHandler = null;
        } else {
            activity.backHandler = ()->{
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.backHandler = null;
                    activity.onBackPressed();
                }
            };
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        activity.backHandler = ()->{
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                activity.backHandler = null;
                activity.onBackPressed();
            }
        };

        if(settings==null) {
            // Registered only once thanks to the settings guard; each center_url_change event then
            // reloads the add-in center URL.
            EventBus.subscribe("center_url_change", this, new UrlChangeSubscriber(this));

            this.loadingView.setOnLongClickListener(ReloadLongClickListener.create(this));
            this.loadingView.setOnClickListener(HomeClickListener.create(this));

            WebViewUtils.initSettings(webView);
            settings = webView.getSettings();

            WebViewUtils.setup(webView);

            //取得焦点
            webView.requestFocus();
            // 滚动条覆盖在内容内侧
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebSiteViewClient(this,this));
            webView.setDownloadListener(WebDownloadListener.create(this));

            webView.loadUrl(url);
        }
    }

}

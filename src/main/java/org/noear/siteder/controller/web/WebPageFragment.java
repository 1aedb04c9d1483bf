/*
 * Base fragment for a single in-app web page whose view fields are bound by a subclass. On the
 * first onStart it configures the web view through WebViewUtils, attaches WebPageViewClient, a
 * download listener and ScrollListener, loads url and adds a long-press handler to the close
 * button. The settings field marks that setup as done, so later starts only reinstall the back
 * handler. Each onStart makes the activity's back press walk web history until none remains.
 */
package org.noear.siteder.controller.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import org.noear.siteder.R;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.utils.WebViewUtils;
import org.noear.siteder.widget.UCWebView;

public class WebPageFragment extends BaseFragment{
    View backToTopBtn;

    View closeBtn;
    View backBtn;
    View refreshBtn;

    UCWebView webView;
    View loadingView;


    public String url;
    public boolean hideControls;
    public boolean showToolbar = true;


    WebSettings settings = null;

    @Override
    public final void onInit() {
        // Only when the toolbar is hidden is the layout adjusted to the system bars through
        // DensityUtil.
        if (showToolbar == false) {
            DensityUtil.fitSystemBars(getView(), true, false);
            DensityUtil.fitSystemBars(backToTopBtn, true, ThemeManager.isImmersive());
        }
    }

    final void hideLoading(){
        loadingView.setVisibility(View.GONE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // hideControls hides back and refresh; the close button stays visible.
        if (hideControls) {
            backBtn.setVisibility(View.GONE);
            refreshBtn.setVisibility(View.GONE);
        }

        activity.backHandler = ()->{
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                activity.backHandler = null;
                activity.onBackPressed();
            }
        };

        // A null settings value means this web view has not been set up; assigning it below keeps
        // the block to one run per fragment instance.
        if(settings==null) {
            WebViewUtils.initSettings(webView);
            settings = webView.getSettings();

            WebViewUtils.setup(webView);

            //取得焦点
            webView.requestFocus();
            // 滚动条覆盖在内容内侧
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebPageViewClient(this,this));
            webView.setDownloadListener(DownloadStartListener.create(this));

            webView.loadUrl(this.url);
            webView.setOnScrollChangeListener(new ScrollListener(this));

            DialogHelper.showToast(R.string.hint_lpress_out_web);
            closeBtn.setOnLongClickListener(OpenOutWebLongClickListener.create(this));
        }
    }



}

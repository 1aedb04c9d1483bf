package org.noear.siteder.controller.web;

import common.func.callback.Callback;

import org.noear.siteder.AppInfo;

final
class UrlChangeSubscriber implements Callback {
    private final WebSiteFragment fragmentTenant;

    UrlChangeSubscriber(WebSiteFragment fragmentTenant) {
        this.fragmentTenant = fragmentTenant;
    }

    @Override
    public final void run(Object s) {
        fragmentTenant.url = AppInfo.getAddinCenterUrl();

        if (fragmentTenant.webView.canGoBack()) {
            fragmentTenant.webView.goBack();
        }

        fragmentTenant.webView.loadUrl(fragmentTenant.url);
    }
}

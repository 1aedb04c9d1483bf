package org.noear.siteder.controller.web;

import common.event.core.EventHandler;

import org.noear.siteder.AppInfo;

final
class UrlChangeSubscriber implements EventHandler {
    private final WebSiteFragment fragmentTenant;

    UrlChangeSubscriber(WebSiteFragment fragmentTenant) {
        this.fragmentTenant = fragmentTenant;
    }

    @Override
    public final void onEvent(Object s) {
        fragmentTenant.url = AppInfo.getAddinCenterUrl();

        if (fragmentTenant.webView.canGoBack()) {
            fragmentTenant.webView.goBack();
        }

        fragmentTenant.webView.loadUrl(fragmentTenant.url);
    }
}

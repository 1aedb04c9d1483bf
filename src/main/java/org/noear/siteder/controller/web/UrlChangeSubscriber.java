/*
 * Event callback that reloads WebSiteFragment with the current add-in center URL taken from
 * AppInfo.
 */
package org.noear.siteder.controller.web;

import common.func.callback.Callback;

import org.noear.siteder.AppInfo;

final
class UrlChangeSubscriber implements Callback {
    private final WebSiteFragment owner;

    UrlChangeSubscriber(WebSiteFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run(Object s) {
        owner.url = AppInfo.getAddinCenterUrl();

        // Steps back one history entry first when there is one; the new URL is loaded in either
        // case.
        if (owner.webView.canGoBack()) {
            owner.webView.goBack();
        }

        owner.webView.loadUrl(owner.url);
    }
}

package org.noear.siteder.controller.web;

import android.view.View;

final
class ReloadLongClickListener implements  View.OnLongClickListener{
    private final WebSiteFragment fragmentTenant;

    private
    ReloadLongClickListener(WebSiteFragment webFragment) {
        this.fragmentTenant = webFragment;
    }

    public
    static View.OnLongClickListener create(WebSiteFragment webFragment){
        return new ReloadLongClickListener(webFragment);
    }

    @Override
    public final boolean onLongClick(View v) {
        fragmentTenant.webView.clearCache(true);
        fragmentTenant.webView.reload();
        return true;
    }
}

/*
 * Long-press handler on WebSiteFragment's loading view that clears the web view cache, disk files
 * included, and reloads the page.
 */
package org.noear.siteder.controller.web;

import android.view.View;

final
class ReloadLongClickListener implements  View.OnLongClickListener{
    private final WebSiteFragment owner;

    private
    ReloadLongClickListener(WebSiteFragment webFragment) {
        this.owner = webFragment;
    }

    public
    static View.OnLongClickListener create(WebSiteFragment webFragment){
        return new ReloadLongClickListener(webFragment);
    }

    @Override
    public final boolean onLongClick(View v) {
        owner.webView.clearCache(true);
        owner.webView.reload();
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }
}

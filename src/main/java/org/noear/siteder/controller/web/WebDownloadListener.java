/*
 * Passes downloads from WebSiteFragment's web view to the system: the URL becomes an ACTION_VIEW
 * intent started from the fragment, and the other download details go unused.
 */
package org.noear.siteder.controller.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final
class WebDownloadListener implements    DownloadListener {
    private final WebSiteFragment owner;

    private
    WebDownloadListener(WebSiteFragment owner) {
        this.owner = owner;

    }

    /**
     * Factory that WebSiteFragment uses when it wires up its web view.
     */
    public
    static DownloadListener create(WebSiteFragment owner){
        return new WebDownloadListener(owner);
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        owner.startActivity(intent);
    }
}

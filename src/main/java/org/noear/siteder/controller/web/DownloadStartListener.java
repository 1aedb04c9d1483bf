/*
 * Hands downloads from WebPageFragment's web view to the system: each reported download URL is
 * wrapped in an ACTION_VIEW intent and started from the owning fragment.
 */
package org.noear.siteder.controller.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final
class DownloadStartListener implements  DownloadListener{
    private final WebPageFragment owner;

    private
    DownloadStartListener(WebPageFragment owner) {
        this.owner = owner;
    }

    public
    static DownloadListener create(WebPageFragment webFragment){
        return new DownloadStartListener(webFragment);
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Only the URL is used; the user agent, content disposition, MIME type and length are
        // ignored.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        owner.startActivity(intent);
    }


}

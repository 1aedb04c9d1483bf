package org.noear.siteder.controller.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final
class WebDownloadListener implements    DownloadListener {
    private final WebSiteFragment fragmentTenant;

    private
    WebDownloadListener(WebSiteFragment fragmentTenant) {
        this.fragmentTenant = fragmentTenant;

    }

    public
    static DownloadListener create(WebSiteFragment fragmentTenant){
        return new WebDownloadListener(fragmentTenant);
    }

    @Override
    public final void onDownloadStart(String s, String s1, String s2, String s3, long l) {
        Uri uri = Uri.parse(s);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        WebSiteFragment webFragment = this.fragmentTenant;
        webFragment.startActivity(intent);
    }
}

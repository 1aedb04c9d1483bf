package org.noear.siteder.controller.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final
class DownloadStartListener implements  DownloadListener{
    private final WebPageFragment fragmentTenant;

    private
    DownloadStartListener(WebPageFragment fragmentTenant) {
        this.fragmentTenant = fragmentTenant;
    }

    public
    static DownloadListener create(WebPageFragment webFragment){
        return new DownloadStartListener(webFragment);
    }

    @Override
    public final void onDownloadStart(String s, String s1, String s2, String s3, long l) {
        Uri uri = Uri.parse(s);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        fragmentTenant.startActivity(intent);
    }


}

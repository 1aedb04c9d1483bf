package org.noear.siteder.controller.web;

import android.view.View;

import org.noear.siteder.Navigator;

final
class LongClickListener implements  View.OnLongClickListener{
    private final WebPageFragment fragmentTenant;

    private
    LongClickListener(WebPageFragment fragmentTenant) {
        this.fragmentTenant = fragmentTenant;
    }

    public
    static View.OnLongClickListener create(WebPageFragment webFragment){
        return new LongClickListener(webFragment);
    }

    @Override
    public final boolean onLongClick(View v) {
        Navigator.openOutWeb(fragmentTenant.activity, fragmentTenant.url);
        return true;
    }

}

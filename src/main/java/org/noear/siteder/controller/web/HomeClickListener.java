package org.noear.siteder.controller.web;

import android.view.View;

import org.noear.siteder.Navigator;

final
class HomeClickListener  implements  View.OnClickListener {
    private final WebSiteFragment fragmentTenant;

    private
    HomeClickListener(WebSiteFragment webFragment) {
        this.fragmentTenant = webFragment;
    }

    public
    static View.OnClickListener create(WebSiteFragment webFragment){
        return new HomeClickListener(webFragment);
    }

    @Override
    public final void onClick(View view) {
        fragmentTenant.activity.backHandler = null;
        Navigator.showHome(fragmentTenant);
    }
}

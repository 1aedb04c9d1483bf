/*
 * Click handler on WebSiteFragment's loading view that navigates to the home screen through
 * Navigator.
 */
package org.noear.siteder.controller.web;

import android.view.View;

import org.noear.siteder.Navigator;

final
class HomeClickListener  implements  View.OnClickListener {
    private final WebSiteFragment owner;

    private
    HomeClickListener(WebSiteFragment webFragment) {
        this.owner = webFragment;
    }

    public
    static View.OnClickListener create(WebSiteFragment webFragment){
        return new HomeClickListener(webFragment);
    }

    @Override
    public final void onClick(View view) {
        // Back handling is detached first, as on the other exit paths here, so back presses stop
        // driving the web view.
        owner.activity.backHandler = null;
        Navigator.showHome(owner);
    }
}

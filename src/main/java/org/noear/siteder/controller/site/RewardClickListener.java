/*
 * Click handler that shows the site information of the fragment it was created for, whatever view
 * was clicked.
 */
package org.noear.siteder.controller.site;

import android.view.View;

final class RewardClickListener implements View.OnClickListener {
    final SiteMainFragmentImpl owner;

    RewardClickListener(SiteMainFragmentImpl fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        owner.showSiteInfo();
    }
}

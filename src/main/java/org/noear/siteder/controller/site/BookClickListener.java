package org.noear.siteder.controller.site;

import android.view.View;

final class BookClickListener implements View.OnClickListener {
    final SiteMainFragmentImpl owner;

    BookClickListener(SiteMainFragmentImpl fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        owner.showSiteInfo();
    }
}

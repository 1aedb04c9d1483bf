package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Asks the owner to reload its chapters on every click, ignoring which view was clicked.
 */
final class SiteRefreshClickListener implements View.OnClickListener {
    private final BookDetailFragment2 owner;

    private SiteRefreshClickListener(BookDetailFragment2 owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(BookDetailFragment2 owner) {
        return new SiteRefreshClickListener(owner);
    }

    @Override
    public final void onClick(View view) {
        owner.onLikeClick();
    }
}

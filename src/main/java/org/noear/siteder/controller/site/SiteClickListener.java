package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Forwards every click to the owner's pinTile, whichever view sent it.
 */
final class SiteClickListener implements View.OnClickListener {
    private final BookDetailFragment2 owner;

    private SiteClickListener(BookDetailFragment2 owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(BookDetailFragment2 owner) {
        return new SiteClickListener(owner);
    }

    @Override
    public final void onClick(View view) {
        owner.onBuyClick();
    }
}

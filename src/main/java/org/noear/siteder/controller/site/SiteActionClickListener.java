package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Reruns the owner's reLoadInit on every click, whatever view was the source.
 */
final class SiteActionClickListener implements View.OnClickListener {
    private final BookDetailFragment2 owner;

    private SiteActionClickListener(BookDetailFragment2 owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(BookDetailFragment2 owner) {
        return new SiteActionClickListener(owner);
    }

    @Override
    public final void onClick(View view) {
        owner.onSiteClick();
    }
}

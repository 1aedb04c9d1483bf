package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Long-click listener. The result of the owner's readBook decides whether the long click is
 * consumed.
 */
final class SiteLongClickListener implements View.OnLongClickListener {
    private final BookDetailFragment2 owner;

    private SiteLongClickListener(BookDetailFragment2 owner) {
        this.owner = owner;
    }

    public static View.OnLongClickListener create(BookDetailFragment2 owner) {
        return new SiteLongClickListener(owner);
    }

    @Override
    public final boolean onLongClick(View view) {
        return owner.onMoreLongClick();
    }
}

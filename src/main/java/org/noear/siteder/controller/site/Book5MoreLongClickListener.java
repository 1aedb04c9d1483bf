package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Long-click listener. The owner's onMoreLongClick result decides whether the long click is
 * consumed.
 */
final class Book5MoreLongClickListener implements View.OnLongClickListener {
    private final BookDetailFragment2 owner;

    private Book5MoreLongClickListener(BookDetailFragment2 owner) {
        this.owner = owner;
    }

    public static View.OnLongClickListener create(BookDetailFragment2 owner) {
        return new Book5MoreLongClickListener(owner);
    }

    @Override
    public final boolean onLongClick(View view) {
        return owner.onMoreLongClick();
    }
}

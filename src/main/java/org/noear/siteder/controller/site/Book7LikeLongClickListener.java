package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Long-click listener. The result of forceLike is returned, so the view knows whether
 * the long click was consumed.
 */
final class Book7LikeLongClickListener implements View.OnLongClickListener {
    private final Book7Activity owner;

    private Book7LikeLongClickListener(Book7Activity owner) {
        this.owner = owner;
    }

    public static View.OnLongClickListener create(Book7Activity context) {
        return new Book7LikeLongClickListener(context);
    }

    @Override
    public final boolean onLongClick(View view) {
        return Book7Activity.forceLike(this.owner);
    }
}

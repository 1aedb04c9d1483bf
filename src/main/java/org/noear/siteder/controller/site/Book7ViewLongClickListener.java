package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Long-click listener. The result of showMediaController is returned, so the view knows whether
 * the long click was consumed.
 */
final class Book7ViewLongClickListener implements View.OnLongClickListener {
    private final Book7Activity owner;

    private Book7ViewLongClickListener(Book7Activity owner) {
        this.owner = owner;
    }

    public static View.OnLongClickListener create(Book7Activity context) {
        return new Book7ViewLongClickListener(context);
    }

    @Override
    public final boolean onLongClick(View view) {
        return Book7Activity.forceLike(this.owner);
    }
}

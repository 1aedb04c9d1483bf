package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Long-click listener. The result of showFullMenu tells the view whether the long click was
 * consumed.
 */
final class Book7LongClickListener implements View.OnLongClickListener {
    private final Book7Activity owner;

    private Book7LongClickListener(Book7Activity owner) {
        this.owner = owner;
    }

    public static View.OnLongClickListener create(Book7Activity context) {
        return new Book7LongClickListener(context);
    }

    @Override
    public final boolean onLongClick(View view) {
        return Book7Activity.onSourceLongClick(this.owner);
    }
}

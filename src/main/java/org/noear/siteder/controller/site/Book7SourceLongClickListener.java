package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Long-click listener. The result of onSourceLongClick tells the view whether the long click was
 * consumed.
 */
final class Book7SourceLongClickListener implements View.OnLongClickListener {
    private final Book7Activity owner;

    private Book7SourceLongClickListener(Book7Activity owner) {
        this.owner = owner;
    }

    public static View.OnLongClickListener create(Book7Activity context) {
        return new Book7SourceLongClickListener(context);
    }

    @Override
    public final boolean onLongClick(View view) {
        return Book7Activity.onSourceLongClick(this.owner);
    }
}

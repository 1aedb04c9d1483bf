package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Long-click listener. The result of showViewContextMenu decides whether the long click is
 * consumed.
 */
final class Book4LongClickListener implements View.OnLongClickListener {
    private final Book4Activity owner;

    private Book4LongClickListener(Book4Activity owner) {
        this.owner = owner;
    }

    public static View.OnLongClickListener create(Book4Activity context) {
        return new Book4LongClickListener(context);
    }

    @Override
    public final boolean onLongClick(View view) {
        return Book4Activity.onSrcLongClick(this.owner);
    }
}

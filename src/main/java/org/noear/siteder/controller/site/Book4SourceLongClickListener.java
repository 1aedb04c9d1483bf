package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Long-click listener. The result of onSrcLongClick decides whether the long click is
 * consumed.
 */
final class Book4SourceLongClickListener implements View.OnLongClickListener {
    private final Book4Activity owner;

    private Book4SourceLongClickListener(Book4Activity owner) {
        this.owner = owner;
    }

    public static View.OnLongClickListener create(Book4Activity context) {
        return new Book4SourceLongClickListener(context);
    }

    @Override
    public final boolean onLongClick(View view) {
        return Book4Activity.onSrcLongClick(this.owner);
    }
}

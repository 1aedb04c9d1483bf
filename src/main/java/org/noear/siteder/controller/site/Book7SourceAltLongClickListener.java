package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Long-click listener for the second source button. The result of onSourceAltLongClick decides
 * whether the event is consumed.
 */
final class Book7SourceAltLongClickListener implements View.OnLongClickListener {
    private final Book7Activity owner;

    private Book7SourceAltLongClickListener(Book7Activity owner) {
        this.owner = owner;
    }

    public static View.OnLongClickListener create(Book7Activity context) {
        return new Book7SourceAltLongClickListener(context);
    }

    @Override
    public final boolean onLongClick(View view) {
        return Book7Activity.onSourceAltLongClick(this.owner);
    }
}

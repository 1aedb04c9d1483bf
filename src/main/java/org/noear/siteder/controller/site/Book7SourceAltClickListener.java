package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Calls onSourceAltClick on the owner for every click. The clicked view is ignored.
 */
final class Book7SourceAltClickListener implements View.OnClickListener {
    private final Book7Activity owner;

    private Book7SourceAltClickListener(Book7Activity owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(Book7Activity context) {
        return new Book7SourceAltClickListener(context);
    }

    @Override
    public final void onClick(View view) {
        Book7Activity.onSourceAltClick(this.owner);
    }
}

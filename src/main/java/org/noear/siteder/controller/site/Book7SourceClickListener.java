package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Opens the book's source page through onSourceClick on every click, whatever view was clicked.
 */
final class Book7SourceClickListener implements View.OnClickListener {
    private final Book7Activity owner;

    private Book7SourceClickListener(Book7Activity owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(Book7Activity context) {
        return new Book7SourceClickListener(context);
    }

    @Override
    public final void onClick(View view) {
        Book7Activity.onSourceClick(this.owner);
    }
}

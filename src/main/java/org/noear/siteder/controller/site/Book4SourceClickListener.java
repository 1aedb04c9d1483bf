package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Opens the book's source page on every click, whichever view was clicked.
 */
final class Book4SourceClickListener implements View.OnClickListener {
    private final Book4Activity owner;

    private Book4SourceClickListener(Book4Activity owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(Book4Activity context) {
        return new Book4SourceClickListener(context);
    }

    @Override
    public final void onClick(View view) {
        Book4Activity.onSrcClick(this.owner);
    }
}

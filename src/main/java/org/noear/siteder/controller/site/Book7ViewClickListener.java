package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Shows the owner's controller on every click, ignoring which view was clicked.
 */
final class Book7ViewClickListener implements View.OnClickListener {
    private final Book7Activity owner;

    private Book7ViewClickListener(Book7Activity owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(Book7Activity context) {
        return new Book7ViewClickListener(context);
    }

    @Override
    public final void onClick(View view) {
        Book7Activity.toggleLike(this.owner);
    }
}

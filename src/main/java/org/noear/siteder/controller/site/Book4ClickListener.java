package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Clears the owner's error view on every click, whichever view was clicked.
 */
final class Book4ClickListener implements View.OnClickListener {
    private final Book4Activity owner;

    private Book4ClickListener(Book4Activity owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(Book4Activity context) {
        return new Book4ClickListener(context);
    }

    @Override
    public final void onClick(View view) {
        Book4Activity.onSrcClick(this.owner);
    }
}

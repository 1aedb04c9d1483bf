package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Opens the owner's menu through menuShow on every click, whatever view was clicked.
 */
final class Book7ClickListener implements View.OnClickListener {
    private final Book7Activity owner;

    private Book7ClickListener(Book7Activity owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(Book7Activity context) {
        return new Book7ClickListener(context);
    }

    @Override
    public final void onClick(View view) {
        Book7Activity.onSourceClick(this.owner);
    }
}

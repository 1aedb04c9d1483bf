package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Calls clearErrorView on the owner for every click. The clicked view is ignored.
 */
final class Book7ButtonClickListener implements View.OnClickListener {
    private final Book7Activity owner;

    private Book7ButtonClickListener(Book7Activity owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(Book7Activity context) {
        return new Book7ButtonClickListener(context);
    }

    @Override
    public final void onClick(View view) {
        Book7Activity.onSourceAltClick(this.owner);
    }
}

package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Toggles the owner's like on every click, ignoring which view was clicked.
 */
final class Book7LikeClickListener implements View.OnClickListener {
    private final Book7Activity owner;

    private Book7LikeClickListener(Book7Activity owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(Book7Activity context) {
        return new Book7LikeClickListener(context);
    }

    @Override
    public final void onClick(View view) {
        Book7Activity.toggleLike(this.owner);
    }
}

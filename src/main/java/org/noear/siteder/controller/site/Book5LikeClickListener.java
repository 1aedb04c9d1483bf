package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Asks the owner to toggle the book's like on every click, ignoring which view was clicked.
 */
final class Book5LikeClickListener implements View.OnClickListener {
    private final BookDetailFragment2 owner;

    private Book5LikeClickListener(BookDetailFragment2 owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(BookDetailFragment2 owner) {
        return new Book5LikeClickListener(owner);
    }

    @Override
    public final void onClick(View view) {
        owner.onLikeClick();
    }
}

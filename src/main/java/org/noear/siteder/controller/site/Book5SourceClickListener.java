package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Runs the owner's onSiteClick, which opens the book's source page, on every click.
 */
final class Book5SourceClickListener implements View.OnClickListener {
    private final BookDetailFragment2 owner;

    private Book5SourceClickListener(BookDetailFragment2 owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(BookDetailFragment2 owner) {
        return new Book5SourceClickListener(owner);
    }

    @Override
    public final void onClick(View view) {
        owner.onSiteClick();
    }
}

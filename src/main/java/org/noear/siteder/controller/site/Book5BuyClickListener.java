package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Forwards every click to the owner's onBuyClick, whichever view sent it.
 */
final class Book5BuyClickListener implements View.OnClickListener {
    private final BookDetailFragment2 owner;

    private Book5BuyClickListener(BookDetailFragment2 owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(BookDetailFragment2 owner) {
        return new Book5BuyClickListener(owner);
    }

    @Override
    public final void onClick(View view) {
        owner.onBuyClick();
    }
}

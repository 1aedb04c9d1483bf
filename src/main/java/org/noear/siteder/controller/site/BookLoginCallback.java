/*
 * Handles the addin_logged_in event registered in onStart. Once the book's source is known, it
 * forces a network reload.
 */
package org.noear.siteder.controller.site;

import common.func.callback.Callback;

final class BookLoginCallback implements Callback {
    private final BookDetailFragment fragment;

    BookLoginCallback(BookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run(Object obj) {
        if (this.fragment.bookDetail != null) {
            this.fragment.loadBook(true);
        }
    }
}

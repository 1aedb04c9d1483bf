package org.noear.siteder.controller.site;

import common.func.callback.Callback;

/**
 * Ignores the posted value and reloads the owner's chapters once its source is known.
 */
final class Book5LoginCallback implements Callback {
    private final BookDetailFragment2 owner;

    Book5LoginCallback(BookDetailFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run(Object result) {
        if (owner.bookDetail != null) owner.loadChapters(true);
    }
}

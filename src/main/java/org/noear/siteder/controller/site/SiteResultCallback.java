package org.noear.siteder.controller.site;

import common.func.callback.Callback;

/**
 * Ignores the action result and calls moveToHistoryLast on the owner.
 */
final class SiteResultCallback implements Callback {
    private final BookDetailFragment2 owner;

    SiteResultCallback(BookDetailFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run(Object result) {
        if (owner.bookDetail != null) owner.loadChapters(true);
    }
}

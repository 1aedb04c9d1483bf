package org.noear.siteder.controller.site;

import common.action.callback.ActionCallback;

/**
 * Ignores the action result and calls moveToHistoryLast on the owner.
 */
final class SiteResultCallback implements ActionCallback {
    private final BookDetailFragment2 owner;

    SiteResultCallback(BookDetailFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run(Object result) {
        owner.moveToHistoryLast();
    }
}

package org.noear.siteder.controller.site;

import common.action.callback.ActionCallback;

/**
 * Ignores the action result and calls moveToHistoryLast on the owner.
 */
final class Book6ResultCallback implements ActionCallback {
    private final Book6Activity owner;

    Book6ResultCallback(Book6Activity owner) {
        this.owner = owner;
    }

    @Override
    public final void run(Object result) {
        owner.moveToHistoryLast();
    }
}

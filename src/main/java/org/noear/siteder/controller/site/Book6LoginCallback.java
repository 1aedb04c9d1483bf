package org.noear.siteder.controller.site;

import common.func.callback.Callback;

/**
 * Ignores the action result and calls reloadPages on the owner.
 */
final class Book6LoginCallback implements Callback {
    private final Book6Activity owner;

    Book6LoginCallback(Book6Activity owner) {
        this.owner = owner;
    }

    @Override
    public final void run(Object result) {
        Book6Activity.reloadPages(owner);
    }
}

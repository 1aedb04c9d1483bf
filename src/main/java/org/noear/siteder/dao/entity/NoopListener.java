/*
 * Stateless Callback that does nothing, shared through one instance, for dialogs that need no
 * result.
 */
package org.noear.siteder.dao.entity;

import common.func.callback.Callback;

final class NoopListener implements Callback {
    private static final NoopListener INSTANCE = new NoopListener();

    public static Callback instance() {
        return INSTANCE;
    }

    private NoopListener() {
    }

    @Override
    public final void run(Object t) {
    }
}

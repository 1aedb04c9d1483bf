/*
 * Stateless BiCallback that does nothing, shared through one instance for callers that must pass a
 * callback.
 */
package org.noear.siteder.dao.entity;

import common.lib.callback.BiCallback;

final class NoopBiListener implements BiCallback {
    private static final NoopBiListener INSTANCE = new NoopBiListener();

    public static BiCallback instance() {
        return INSTANCE;
    }

    private NoopBiListener() {
    }

    @Override
    public final void run(Object t, Object u) {
    }
}

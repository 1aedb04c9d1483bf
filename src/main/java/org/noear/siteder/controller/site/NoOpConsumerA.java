package org.noear.siteder.controller.site;

import common.util.callback.ResultCallback;

/**
 * Shared stateless result callback that discards every value it receives.
 */
final class NoOpConsumerA implements ResultCallback {
    private static final NoOpConsumerA instance = new NoOpConsumerA();

    private NoOpConsumerA() {
    }

    public static ResultCallback getInstance() {
        return instance;
    }

    @Override
    public final void onResult(Object value) {
    }
}

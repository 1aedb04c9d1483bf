package org.noear.siteder.controller.site;

import common.util.callback.ResultCallback;

/**
 * Shared stateless result callback that discards every value it receives.
 */
final class NoOpConsumerB implements ResultCallback {
    private static final NoOpConsumerB instance = new NoOpConsumerB();

    private NoOpConsumerB() {
    }

    public static ResultCallback getInstance() {
        return instance;
    }

    @Override
    public final void onResult(Object value) {
    }
}

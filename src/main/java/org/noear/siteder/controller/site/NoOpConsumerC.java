package org.noear.siteder.controller.site;

import common.util.callback.ResultCallback;

/**
 * Shared stateless result callback that discards every value it receives.
 */
final class NoOpConsumerC implements ResultCallback {
    private static final NoOpConsumerC instance = new NoOpConsumerC();

    private NoOpConsumerC() {
    }

    public static ResultCallback getInstance() {
        return instance;
    }

    @Override
    public final void onResult(Object value) {
    }
}

package org.noear.siteder.controller.site;

import common.func.callback.Callback;

/**
 * Shared stateless result callback that discards every value it receives.
 */
final class NoOpConsumerC implements Callback {
    private static final NoOpConsumerC instance = new NoOpConsumerC();

    private NoOpConsumerC() {
    }

    public static Callback getInstance() {
        return instance;
    }

    @Override
    public final void run(Object value) {
    }
}

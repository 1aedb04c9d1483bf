package org.noear.siteder.controller.site;

import common.func.callback.Callback;

/**
 * Shared stateless result callback that discards every value it receives.
 */
final class NoOpConsumerB implements Callback {
    private static final NoOpConsumerB instance = new NoOpConsumerB();

    private NoOpConsumerB() {
    }

    public static Callback getInstance() {
        return instance;
    }

    @Override
    public final void run(Object value) {
    }
}

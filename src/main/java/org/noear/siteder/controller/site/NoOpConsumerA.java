package org.noear.siteder.controller.site;

import common.func.callback.Callback;

/**
 * Shared stateless result callback that discards every value it receives.
 */
final class NoOpConsumerA implements Callback {
    private static final NoOpConsumerA instance = new NoOpConsumerA();

    private NoOpConsumerA() {
    }

    public static Callback getInstance() {
        return instance;
    }

    @Override
    public final void run(Object value) {
    }
}

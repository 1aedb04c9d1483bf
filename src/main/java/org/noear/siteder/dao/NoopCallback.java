/*
 * Shared BiCallback that ignores its arguments, for calls that need a callback but no result.
 */
package org.noear.siteder.dao;

import common.lib.callback.BiCallback;

/**
 * 空回调
 */
final class NoopCallback implements BiCallback {
    private static final NoopCallback INSTANCE = new NoopCallback();

    private NoopCallback() {
    }

    @Override
    public final void run(final Object arg1, final Object arg2) {

    }

    public static BiCallback getInstance() {
        return INSTANCE;
    }
}

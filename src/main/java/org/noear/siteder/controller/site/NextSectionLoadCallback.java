/*
 * Shares one callback instance through getInstance, and the private constructor prevents any
 * other; run ignores the value passed in.
 */
package org.noear.siteder.controller.site;

import common.func.callback.Callback;

final class NextSectionLoadCallback implements Callback {
    private static final NextSectionLoadCallback instance = new NextSectionLoadCallback();

    private NextSectionLoadCallback() {
    }

    public static Callback getInstance() {
        return instance;
    }

    @Override
    public final void run(Object value) {
    }
}

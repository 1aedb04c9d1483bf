/*
 * Shares one callback instance through getInstance, and the private constructor prevents any
 * other; run ignores the value passed in.
 */
package org.noear.siteder.controller.site;

import common.func.callback.Callback;

final class PrevSectionLoadCallback implements Callback {
    private static final PrevSectionLoadCallback instance = new PrevSectionLoadCallback();

    private PrevSectionLoadCallback() {
    }

    public static Callback getInstance() {
        return instance;
    }

    @Override
    public final void run(Object value) {
    }
}

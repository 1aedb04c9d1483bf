/*
 * Shares one callback instance through getInstance, and the private constructor prevents any
 * other; its run ignores the value it is given.
 */
package org.noear.siteder.controller.site;

import common.func.callback.Callback;

final class AudioNextSectionLoadCallback implements Callback {
    private static final AudioNextSectionLoadCallback instance = new AudioNextSectionLoadCallback();

    private AudioNextSectionLoadCallback() {
    }

    public static Callback getInstance() {
        return instance;
    }

    @Override
    public final void run(Object value) {
    }
}

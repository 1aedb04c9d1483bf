package org.noear.siteder.controller.settings;

import common.func.callback.Callback;

import org.noear.siteder.dao.ThemeManager;

/**
 * Shared handler that sets whether a long press copies text, without any toast. A null value
 * fails when it is unboxed.
 */
final class CopyTextSwitchListener implements Callback<Object> {
    private static final CopyTextSwitchListener instance = new CopyTextSwitchListener();

    public static Callback<Object> getInstance() {
        return instance;
    }

    private CopyTextSwitchListener() {
    }

    @Override
    public final void run(Object value) {
        ThemeManager.setCanCopyText((Boolean) value);
    }
}

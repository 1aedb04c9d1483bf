package org.noear.siteder.controller.settings;

import lib.core.callback.ValueCallback;

import org.noear.siteder.dao.ThemeManager;

/**
 * Shared handler that sets the dev-mode flag without any toast. A null value fails when it is
 * unboxed.
 */
final class ShowAllTipsListener2 implements ValueCallback<Object> {
    private static final ShowAllTipsListener2 instance = new ShowAllTipsListener2();

    public static ValueCallback<Object> getInstance() {
        return instance;
    }

    private ShowAllTipsListener2() {
    }

    @Override
    public final void onValue(Object value) {
        ThemeManager.setDevMode(((Boolean) value).booleanValue());
    }
}

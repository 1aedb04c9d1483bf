package org.noear.siteder.controller.settings;

import common.func.callback.Callback;

import org.noear.siteder.dao.ThemeManager;

/**
 * Shared handler that sets the dev-mode flag without any toast. A null value fails when it is
 * unboxed.
 */
final class ShowAllTipsListener2 implements Callback<Object> {
    private static final ShowAllTipsListener2 instance = new ShowAllTipsListener2();

    public static Callback<Object> getInstance() {
        return instance;
    }

    private ShowAllTipsListener2() {
    }

    @Override
    public final void run(Object value) {
        ThemeManager.setCanCopyText((Boolean) value);
    }
}

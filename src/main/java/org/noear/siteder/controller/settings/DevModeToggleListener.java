/*
 * Shared handler for the developer mode switch. It stores the new value, then reads it back from
 * ThemeManager to pick the opened or the closed toast. The value must be a Boolean.
 */
package org.noear.siteder.controller.settings;

import common.func.callback.Callback;

import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ThemeManager;

final class DevModeToggleListener implements Callback<Object> {
    private static final DevModeToggleListener instance = new DevModeToggleListener();

    public static Callback<Object> getInstance() {
        return instance;
    }

    private DevModeToggleListener() {
    }

    @Override
    public final void run(Object value) {
        ThemeManager.setDevMode((Boolean) value);
        // Branches on the stored state read back from ThemeManager, not on the incoming value.
        if (ThemeManager.isDevMode()) {
            DialogHelper.showToast(R.string.hint_dev_open);
        } else {
            DialogHelper.showToast(R.string.hint_dev_close);
        }
    }
}

package org.noear.siteder.controller.settings;

import lib.core.callback.ValueCallback;

import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ThemeManager;

/**
 * Shared handler that sets dev mode and then reads the flag back. The toast therefore reports the
 * stored state, not the requested one.
 */
final class DevModeToggleListener implements ValueCallback<Object> {
    private static final DevModeToggleListener instance = new DevModeToggleListener();

    public static ValueCallback<Object> getInstance() {
        return instance;
    }

    private DevModeToggleListener() {
    }

    @Override
    public final void onValue(Object value) {
        ThemeManager.setDevMode((Boolean) value);
        if (ThemeManager.isDevMode()) {
            DialogHelper.showToast(R.string.hint_dev_open);
        } else {
            DialogHelper.showToast(R.string.hint_dev_close);
        }
    }
}

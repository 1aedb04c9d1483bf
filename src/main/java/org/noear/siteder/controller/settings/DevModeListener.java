package org.noear.siteder.controller.settings;

import lib.core.callback.ValueCallback;

import org.noear.siteder.dao.ThemeManager;

/**
 * Shared stateless handler that sets night mode. The value must be a Boolean, or the cast throws.
 */
final class DevModeListener implements ValueCallback<Object> {
    private static final DevModeListener instance = new DevModeListener();

    public static ValueCallback<Object> getInstance() {
        return instance;
    }

    private DevModeListener() {
    }

    @Override
    public final void onValue(Object value) {
        ThemeManager.setNightMode((Boolean) value);
    }
}

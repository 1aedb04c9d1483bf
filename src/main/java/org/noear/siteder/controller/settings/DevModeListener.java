package org.noear.siteder.controller.settings;

import common.func.callback.Callback;

import org.noear.siteder.dao.ThemeManager;

/**
 * Shared stateless handler that sets night mode. The value must be a Boolean, or the cast throws.
 */
final class DevModeListener implements Callback<Object> {
    private static final DevModeListener instance = new DevModeListener();

    public static Callback<Object> getInstance() {
        return instance;
    }

    private DevModeListener() {
    }

    @Override
    public final void run(Object value) {
        ThemeManager.setCanSaveImage((Boolean) value);
    }
}

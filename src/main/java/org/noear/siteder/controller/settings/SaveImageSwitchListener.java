package org.noear.siteder.controller.settings;

import common.func.callback.Callback;

import org.noear.siteder.dao.ThemeManager;

/**
 * Shared stateless handler that sets whether a long press saves a picture. The value must be a
 * Boolean, or the cast throws.
 */
final class SaveImageSwitchListener implements Callback<Object> {
    private static final SaveImageSwitchListener instance = new SaveImageSwitchListener();

    public static Callback<Object> getInstance() {
        return instance;
    }

    private SaveImageSwitchListener() {
    }

    @Override
    public final void run(Object value) {
        ThemeManager.setCanSaveImage((Boolean) value);
    }
}

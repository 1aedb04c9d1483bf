package org.noear.siteder.controller.settings;

import lib.core.callback.ValueCallback;

import org.noear.siteder.dao.ThemeManager;

/**
 * Shared stateless handler that sets the no-image flag. The value must be a non-null Boolean.
 */
final class ShowAllTipsListener implements ValueCallback<Object> {

    private static final ShowAllTipsListener instance = new ShowAllTipsListener();

    public static ValueCallback<Object> getInstance() {
        return instance;
    }

    private ShowAllTipsListener() {
    }

    @Override
    public final void onValue(Object value) {
        ThemeManager.setNoImage((Boolean) value);
    }
}

package org.noear.siteder.controller.settings;

import common.func.callback.Callback;

import org.noear.siteder.dao.ThemeManager;

/**
 * Shared stateless handler that sets the no-image flag. The value must be a non-null Boolean.
 */
final class ShowAllTipsListener implements Callback<Object> {

    private static final ShowAllTipsListener instance = new ShowAllTipsListener();

    public static Callback<Object> getInstance() {
        return instance;
    }

    private ShowAllTipsListener() {
    }

    @Override
    public final void run(Object value) {
        ThemeManager.setUseOuterPlayer((Boolean) value);
    }
}

package org.noear.siteder.controller.settings;

import common.func.callback.Callback;

import org.noear.siteder.dao.ThemeManager;

/**
 * Shared stateless handler that sets whether media opens in an outer player. The value must be a
 * non-null Boolean.
 */
final class OuterPlayerSwitchListener implements Callback<Object> {

    private static final OuterPlayerSwitchListener instance = new OuterPlayerSwitchListener();

    public static Callback<Object> getInstance() {
        return instance;
    }

    private OuterPlayerSwitchListener() {
    }

    @Override
    public final void run(Object value) {
        ThemeManager.setUseOuterPlayer((Boolean) value);
    }
}

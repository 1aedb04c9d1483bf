package org.noear.siteder.controller.settings;

/**
 * Stateless singleton that forwards a Boolean to onSwitchOneChanged. A null or non-Boolean
 * argument throws.
 */
final class SwitchHandlerOne extends Object implements common.func.callback.Callback {
    private static final SwitchHandlerOne INSTANCE;

    static {
        INSTANCE = new SwitchHandlerOne();
    }

    private SwitchHandlerOne() {
    }

    public static common.func.callback.Callback getInstance() {
        return SwitchHandlerOne.INSTANCE;
    }

    @Override
    public final void run(Object object) {
        CacheSettingsController.onTabletModeChanged(((Boolean) object).booleanValue());
    }
}

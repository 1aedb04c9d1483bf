package org.noear.siteder.controller.settings;

/**
 * Stateless singleton that forwards a Boolean to onSwitchThreeChanged. A null or non-Boolean
 * argument throws.
 */
final class SwitchHandlerThree extends Object implements common.func.callback.Callback {
    private static final SwitchHandlerThree INSTANCE;

    static {
        INSTANCE = new SwitchHandlerThree();
    }

    private SwitchHandlerThree() {
    }

    public static common.func.callback.Callback getInstance() {
        return SwitchHandlerThree.INSTANCE;
    }

    @Override
    public final void run(Object object) {
        CacheSettingsController.onWifiOnlyChanged(((Boolean) object).booleanValue());
    }
}

package org.noear.siteder.controller.settings;

/**
 * Stateless singleton that forwards a Boolean to onWifiOnlyChanged. A null or non-Boolean
 * argument throws.
 */
final class WifiOnlySwitchListener implements common.func.callback.Callback {
    private static final WifiOnlySwitchListener INSTANCE;

    static {
        INSTANCE = new WifiOnlySwitchListener();
    }

    private WifiOnlySwitchListener() {
    }

    public static common.func.callback.Callback getInstance() {
        return WifiOnlySwitchListener.INSTANCE;
    }

    @Override
    public final void run(Object object) {
        OtherSettingsBaseFragment.onWifiOnlyChanged(((Boolean) object).booleanValue());
    }
}

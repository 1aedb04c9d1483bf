package org.noear.siteder.controller.settings;

/**
 * Stateless singleton that forwards a Boolean to onTabletModeChanged. A null or non-Boolean
 * argument throws.
 */
final class TabletModeSwitchListener implements common.func.callback.Callback {
    private static final TabletModeSwitchListener INSTANCE;

    static {
        INSTANCE = new TabletModeSwitchListener();
    }

    private TabletModeSwitchListener() {
    }

    public static common.func.callback.Callback getInstance() {
        return TabletModeSwitchListener.INSTANCE;
    }

    @Override
    public final void run(Object object) {
        OtherSettingsBaseFragment.onTabletModeChanged(((Boolean) object).booleanValue());
    }
}

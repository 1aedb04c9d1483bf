package org.noear.siteder.controller.settings;

/**
 * Stateless singleton that forwards a Boolean to onAutoRotateChanged. A null or non-Boolean
 * argument throws.
 */
final class AutoRotateSwitchListener implements common.func.callback.Callback {
    private static final AutoRotateSwitchListener INSTANCE;

    static {
        INSTANCE = new AutoRotateSwitchListener();
    }

    private AutoRotateSwitchListener() {
    }

    public static common.func.callback.Callback getInstance() {
        return AutoRotateSwitchListener.INSTANCE;
    }

    @Override
    public final void run(Object object) {
        OtherSettingsBaseFragment.onAutoRotateChanged(((Boolean) object).booleanValue());
    }
}

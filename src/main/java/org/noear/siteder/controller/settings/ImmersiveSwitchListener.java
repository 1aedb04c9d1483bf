package org.noear.siteder.controller.settings;

/**
 * Stateless singleton that forwards a Boolean to onImmersiveChanged. A null or non-Boolean
 * argument throws.
 */
final class ImmersiveSwitchListener implements common.func.callback.Callback {
    private static final ImmersiveSwitchListener INSTANCE;

    static {
        INSTANCE = new ImmersiveSwitchListener();
    }

    private ImmersiveSwitchListener() {
    }

    public static common.func.callback.Callback getInstance() {
        return ImmersiveSwitchListener.INSTANCE;
    }

    @Override
    public final void run(Object object) {
        OtherSettingsBaseFragment.onImmersiveChanged(((Boolean) object).booleanValue());
    }
}

package org.noear.siteder.controller.settings;

/**
 * Stateless singleton that forwards a Boolean to onSwitchFourChanged. A null or non-Boolean
 * argument throws.
 */
final class SwitchHandlerFour extends Object implements common.func.callback.Callback {
    private static final SwitchHandlerFour INSTANCE;

    static {
        INSTANCE = new SwitchHandlerFour();
    }

    private SwitchHandlerFour() {
    }

    public static common.func.callback.Callback getInstance() {
        return SwitchHandlerFour.INSTANCE;
    }

    @Override
    public final void run(Object object) {
        CacheSettingsController.onImmersiveChanged(((Boolean) object).booleanValue());
    }
}

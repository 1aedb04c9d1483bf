package org.noear.siteder.controller.settings;

/**
 * Stateless singleton that forwards a Boolean to onSwitchTwoChanged. A null or non-Boolean
 * argument throws.
 */
final class SwitchHandlerTwo extends Object implements common.func.callback.Callback {
    private static final SwitchHandlerTwo INSTANCE;

    static {
        INSTANCE = new SwitchHandlerTwo();
    }

    private SwitchHandlerTwo() {
    }

    public static common.func.callback.Callback getInstance() {
        return SwitchHandlerTwo.INSTANCE;
    }

    @Override
    public final void run(Object object) {
        CacheSettingsController.onAutoRotateChanged(((Boolean) object).booleanValue());
    }
}

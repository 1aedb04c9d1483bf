package org.noear.siteder.controller.settings;

/**
 * Stateless singleton that forwards a Boolean to onSwitchFourChanged. A null or non-Boolean
 * argument throws.
 */
final class SwitchHandlerFour extends Object implements c.a.b.b_2 {
    private static final SwitchHandlerFour INSTANCE;

    static {
        INSTANCE = new SwitchHandlerFour();
    }

    private SwitchHandlerFour() {
    }

    public static c.a.b.b_2 getInstance() {
        return SwitchHandlerFour.INSTANCE;
    }

    @Override
    public final void a(Object object) {
        CacheSettingsController.onSwitchFourChanged(((Boolean) object).booleanValue());
    }
}

package org.noear.siteder.controller.settings;

/**
 * Stateless singleton that forwards a Boolean to onSwitchTwoChanged. A null or non-Boolean
 * argument throws.
 */
final class SwitchHandlerTwo extends Object implements c.a.b.b_2 {
    private static final SwitchHandlerTwo INSTANCE;

    static {
        INSTANCE = new SwitchHandlerTwo();
    }

    private SwitchHandlerTwo() {
    }

    public static c.a.b.b_2 getInstance() {
        return SwitchHandlerTwo.INSTANCE;
    }

    @Override
    public final void a(Object object) {
        CacheSettingsController.onSwitchTwoChanged(((Boolean) object).booleanValue());
    }
}

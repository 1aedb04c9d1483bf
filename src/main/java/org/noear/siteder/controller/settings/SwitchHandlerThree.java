package org.noear.siteder.controller.settings;

/**
 * Stateless singleton that forwards a Boolean to onSwitchThreeChanged. A null or non-Boolean
 * argument throws.
 */
final class SwitchHandlerThree extends Object implements c.a.b.b_2 {
    private static final SwitchHandlerThree INSTANCE;

    static {
        INSTANCE = new SwitchHandlerThree();
    }

    private SwitchHandlerThree() {
    }

    public static c.a.b.b_2 getInstance() {
        return SwitchHandlerThree.INSTANCE;
    }

    @Override
    public final void a(Object object) {
        CacheSettingsController.onSwitchThreeChanged(((Boolean) object).booleanValue());
    }
}

package org.noear.siteder.controller.settings;

/**
 * Stateless singleton that forwards a Boolean to onSwitchOneChanged. A null or non-Boolean
 * argument throws.
 */
final class SwitchHandlerOne extends Object implements c.a.b.b_2 {
    private static final SwitchHandlerOne INSTANCE;

    static {
        INSTANCE = new SwitchHandlerOne();
    }

    private SwitchHandlerOne() {
    }

    public static c.a.b.b_2 getInstance() {
        return SwitchHandlerOne.INSTANCE;
    }

    @Override
    public final void a(Object object) {
        CacheSettingsController.onSwitchOneChanged(((Boolean) object).booleanValue());
    }
}

package org.noear.siteder.controller.site;

import common.util.callback.OnCompletionListener;

/**
 * Stateless shared completion callback that only calls access$3000 on Section1Activity.
 */
final class Section1CallbackB implements OnCompletionListener {
    private static final Section1CallbackB instance = new Section1CallbackB();

    private Section1CallbackB() {
    }

    public static OnCompletionListener getInstance() {
        return instance;
    }

    @Override
    public final void onComplete() {
        Section1Activity.showBackHint();
    }
}

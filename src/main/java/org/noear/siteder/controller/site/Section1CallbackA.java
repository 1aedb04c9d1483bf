package org.noear.siteder.controller.site;

import common.util.callback.OnCompletionListener;

/**
 * Stateless shared completion callback that only calls access$2600 on Section1Activity.
 */
final class Section1CallbackA implements OnCompletionListener {
    private static final Section1CallbackA instance = new Section1CallbackA();

    private Section1CallbackA() {
    }

    public static OnCompletionListener getInstance() {
        return instance;
    }

    @Override
    public final void onComplete() {
        Section1Activity.onAudioCompletion();
    }
}

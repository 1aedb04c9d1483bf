package org.noear.siteder.controller.site;

import common.util.callback.OnCompletionListener;

/**
 * Stateless shared completion callback: when the audio ends, the reader moves on to the next section.
 */
final class Section1AudioCompletionListener implements OnCompletionListener {
    private static final Section1AudioCompletionListener instance = new Section1AudioCompletionListener();

    private Section1AudioCompletionListener() {
    }

    public static OnCompletionListener getInstance() {
        return instance;
    }

    @Override
    public final void onComplete() {
        Section1Activity.onAudioCompletion();
    }
}

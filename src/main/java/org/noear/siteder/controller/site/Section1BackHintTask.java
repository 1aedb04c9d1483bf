package org.noear.siteder.controller.site;

import common.util.callback.OnCompletionListener;

/**
 * Stateless shared task, run shortly after the reader opens, that shows the back hint.
 */
final class Section1BackHintTask implements OnCompletionListener {
    private static final Section1BackHintTask instance = new Section1BackHintTask();

    private Section1BackHintTask() {
    }

    public static OnCompletionListener getInstance() {
        return instance;
    }

    @Override
    public final void onComplete() {
        Section1Activity.showBackHint();
    }
}

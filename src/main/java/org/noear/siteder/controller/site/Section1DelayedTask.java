package org.noear.siteder.controller.site;

import common.util.callback.OnCompletionListener;

/**
 * Stateless shared task, run shortly after the reader opens, that shows the back hint.
 */
final class Section1DelayedTask implements OnCompletionListener {
    private static final Section1DelayedTask instance = new Section1DelayedTask();

    private Section1DelayedTask() {
    }

    public static OnCompletionListener getInstance() {
        return instance;
    }

    @Override
    public final void onComplete() {
        Section1Activity.showBackHint();
    }
}

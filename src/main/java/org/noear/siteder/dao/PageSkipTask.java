package org.noear.siteder.dao;

import common.func.callback.LoopState;
import common.util.callback.OnCompletionListener;

import org.noear.siteder.model.Section;

/**
 * Reports a chapter that was not loaded (already downloaded, or not downloadable) with status 3.
 */
final class PageSkipTask implements OnCompletionListener {
    PageSkipTask(final PageUpdater listener, final LoopState state, final Section chapter) {
        this.listener = listener;
        this.state = state;
        this.chapter = chapter;
    }

    @Override
    public final void onComplete() {
        listener.update(state, chapter, 3, 0, 0);
    }

    private final PageUpdater listener;
    private final LoopState state;
    private final Section chapter;
}

/*
 * Captures an updater, a loop state and a chapter at construction and, when onComplete fires,
 * forwards all three to PageUpdater.update with fixed codes; it keeps no other state.
 */
package org.noear.siteder.dao;

import common.func.callback.LoopState;
import common.util.callback.OnCompletionListener;

import org.noear.siteder.model.Section;

/**
 * Always reports the fixed status 12, with value and extra both 0, for one chapter.
 */
final class PageStopTask implements OnCompletionListener {
    PageStopTask(final PageUpdater listener, final LoopState state, final Section chapter) {
        this.listener = listener;
        this.state = state;
        this.chapter = chapter;
    }

    @Override
    public final void onComplete() {
        listener.update(state, chapter, 12, 0, 0);
    }

    private final PageUpdater listener;
    private final LoopState state;
    private final Section chapter;
}

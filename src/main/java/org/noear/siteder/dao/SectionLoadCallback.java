package org.noear.siteder.dao;

import common.func.callback.LoopState;

import org.noear.siteder.model.Section;

/**
 * Hands each report of BookActions.loadSection to the updater. Status 2 (section finished) and -1
 * (failed) move the loop on to the next section.
 */
final class SectionLoadCallback implements PageResultListener {
    SectionLoadCallback(final PageUpdater listener, final LoopState state) {
        this.listener = listener;
        this.state = state;
    }

    @Override
    public final void onChapter(Section section, Integer status, Integer value, Integer extra) {
        if (null != listener) {
            listener.update(state, section, status, value, extra);
        }

        if (status == 2 || status < 0) {
            state.next.onComplete();
        }
    }

    private final PageUpdater listener;
    private final LoopState state;
}

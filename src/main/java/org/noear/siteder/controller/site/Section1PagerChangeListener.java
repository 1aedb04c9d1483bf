package org.noear.siteder.controller.site;

import common.util.callback.ResultCallback;

/**
 * On direction_change, realigns the pager with the play list; the posted value is ignored.
 */
final class Section1PagerChangeListener implements ResultCallback {
    private final Section1PagerFragment fragment;

    Section1PagerChangeListener(Section1PagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object value) {
        fragment.refreshPager();
    }
}

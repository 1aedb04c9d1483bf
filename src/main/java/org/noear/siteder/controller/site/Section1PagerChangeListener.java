/*
 * Callback for direction_change events that repositions the bound fragment's pager and ignores the
 * event value.
 */
package org.noear.siteder.controller.site;

import common.func.callback.Callback;

final class Section1PagerChangeListener implements Callback {
    private final Section1PagerFragment fragment;

    Section1PagerChangeListener(Section1PagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run(Object value) {
        fragment.refreshPager();
    }
}

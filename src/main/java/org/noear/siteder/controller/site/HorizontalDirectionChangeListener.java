/*
 * Handles the direction-change event by calling refreshPager, which scrolls the horizontal list
 * back to its stored start index.
 */
package org.noear.siteder.controller.site;

import common.func.callback.Callback;

/**
 * 方向变化监听器
 */
final class HorizontalDirectionChangeListener implements Callback<Object> {
    private final HorizontalListFragment fragment;

    HorizontalDirectionChangeListener(HorizontalListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run(Object o) {
        fragment.refreshPager();
    }
}

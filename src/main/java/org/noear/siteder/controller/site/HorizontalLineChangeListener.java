/*
 * Handles the list-line change event by re-applying the horizontal list's spacing decoration
 * according to the current setting.
 */
package org.noear.siteder.controller.site;

import common.func.callback.Callback;

/**
 * 表格线变化监听器
 */
final class HorizontalLineChangeListener implements Callback<Object> {
    private final HorizontalListFragment fragment;

    HorizontalLineChangeListener(HorizontalListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run(Object o) {
        fragment.refreshItemDecoration();
    }
}

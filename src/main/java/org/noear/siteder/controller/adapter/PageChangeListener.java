package org.noear.siteder.controller.adapter;

import android.support.v4.view.bk;

/**
 * Looks up the page by the selected index and hands both to pageListener. Does nothing while no
 * listener is set.
 */
final class PageChangeListener implements bk {
    final PagerAdapter adapter;

    PageChangeListener(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void a(int selectIndex) {
        PagerAdapter adapter = this.adapter;
        if (adapter.pageListener != null) {
            adapter.pageListener.run(selectIndex, adapter.pages.get(selectIndex));
        }
    }
}

/*
 * Forwards page selection from the ViewPager to the adapter's pageListener, along with the
 * PageView at that index.
 */
package org.noear.siteder.controller.adapter;

import android.support.v4.view.ViewPager;

final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final PageViewPagerAdapter adapter;

    PageChangeListener(PageViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPageSelected(int selectIndex) {
        if (adapter.pageListener != null) {
            // selectIndex indexes adapter.pages directly, which works because setPages adds pages
            // in pager order.
            adapter.pageListener.run(selectIndex, adapter.pages.get(selectIndex));
        }
    }
}

package org.noear.siteder.controller.adapter;

import android.support.v4.view.ViewPager;

/**
 * Forwards the position to the adapter's pageListener, if one is set, in the same way as
 * PageSelectListener.
 */
public final class PageScrollListener extends ViewPager.SimpleOnPageChangeListener {
    final CardPagerAdapter adapter;

    public PageScrollListener(CardPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPageSelected(int position) {
        if (this.adapter.pageListener != null) {
            this.adapter.pageListener.run(position);
        }
    }
}

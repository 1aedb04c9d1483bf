/*
 * Relays page selection on a card pager to the CardPagerAdapter's pageListener, passing only the
 * index.
 */
package org.noear.siteder.controller.adapter;

import android.support.v4.view.ViewPager;

public final class PageSelectListener extends ViewPager.SimpleOnPageChangeListener {
    final CardPagerAdapter adapter;

    public PageSelectListener(CardPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPageSelected(int position) {
        if (this.adapter.pageListener != null) {
            this.adapter.pageListener.run(position);
        }
    }
}

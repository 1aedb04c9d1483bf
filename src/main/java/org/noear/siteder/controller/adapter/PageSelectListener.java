package org.noear.siteder.controller.adapter;

import android.support.v4.view.bk;

/**
 * Forwards the selected position to the adapter's pageListener, if one is set.
 */
public final class PageSelectListener implements bk {
    final CardPagerAdapter adapter;

    public PageSelectListener(CardPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void a(int position) {
        if (this.adapter.pageListener != null) {
            this.adapter.pageListener.run(position);
        }
    }
}

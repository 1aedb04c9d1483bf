/*
 * Turns pull gestures on the refresh layout into delayed work. Each pull-down or pull-up posts a
 * new PullDownHandler or PullUpHandler message 100 ms later, and that handler moves the fragment's
 * host and reloads.
 */
package org.noear.siteder.controller.site;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.PullToRefreshLayout.OnRefreshListener;

final class PullRefreshListener implements OnRefreshListener {
    final PullRefreshFragment fragment;

    PullRefreshListener(PullRefreshFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshLayout refreshView) {
        // A new handler is made for every pull, so it is bound to the layout that fired this
        // refresh.
        new PullDownHandler(this, refreshView).sendEmptyMessageDelayed(0, 100L);
    }

    @Override
    public final void onLoadMore(PullToRefreshLayout refreshView) {
        new PullUpHandler(this, refreshView).sendEmptyMessageDelayed(0, 100L);
    }
}

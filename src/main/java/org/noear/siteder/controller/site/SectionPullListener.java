/*
 * Answers pull gestures on a section list 100 ms later, through one-shot handlers bound to the
 * calling thread's looper. Pull-down goes to the refresh handler and pull-up to the load-more
 * handler, and each is given this listener and the layout.
 */
package org.noear.siteder.controller.site;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.PullToRefreshLayout.OnRefreshListener;

final class SectionPullListener implements OnRefreshListener {
    final SectionBaseFragment owner;

    SectionPullListener(SectionBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh(PullToRefreshLayout pullLayout) {
        new SectionPullDownHandler(this, pullLayout).sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public final void onLoadMore(PullToRefreshLayout pullLayout) {
        new LoadMoreHandler(this, pullLayout).sendEmptyMessageDelayed(0, 100);
    }
}

/*
 * Turns pull gestures on a site tag grid into delayed work. Refresh and load-more each post a
 * message 100 ms later to a new handler bound to the calling thread's looper, which does the
 * loading and finishes the layout.
 */
package org.noear.siteder.controller.site;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.PullToRefreshLayout.OnRefreshListener;

final class TagPullListener implements OnRefreshListener {
    final SiteTagListFragment fragment;

    TagPullListener(SiteTagListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        (new TagPullDownHandler(this, pullToRefreshLayout)).sendEmptyMessageDelayed(0, 100L);
    }

    @Override
    public final void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        (new TagPullUpHandler(this, pullToRefreshLayout)).sendEmptyMessageDelayed(0, 100L);
    }
}

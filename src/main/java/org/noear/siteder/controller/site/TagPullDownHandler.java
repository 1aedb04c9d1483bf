/*
 * One-shot handler that ends a tag list's pull-down refresh when its delayed message arrives,
 * keeping the listener and the layout it was built with.
 */
package org.noear.siteder.controller.site;

import android.os.Handler;
import android.os.Message;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

final class TagPullDownHandler extends Handler {
    final TagPullListener listener;
    final PullToRefreshLayout refreshLayout;

    /**
     * Binds to the constructing thread's looper, so it must be built on a thread that has one,
     * such as the main thread.
     */
    TagPullDownHandler(TagPullListener listener, PullToRefreshLayout refreshLayout) {
        this.listener = listener;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Pull-down triggers no reload here. The layout is simply given 0.
     */
    @Override
    public final void handleMessage(Message msg) {
        refreshLayout.refreshFinish(0);
    }
}

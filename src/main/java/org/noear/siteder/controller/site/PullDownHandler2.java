package org.noear.siteder.controller.site;

import android.os.Handler;
import android.os.Message;

final class PullDownHandler2 extends Handler {
    final RefreshListener2 listener;
    final com.jingchen.pulltorefresh.PullToRefreshLayout refreshLayout;

    PullDownHandler2(RefreshListener2 listener, com.jingchen.pulltorefresh.PullToRefreshLayout refreshLayout) {
        super();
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

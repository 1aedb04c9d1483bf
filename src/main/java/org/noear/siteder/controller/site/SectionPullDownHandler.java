package org.noear.siteder.controller.site;

import android.os.Handler;
import android.os.Message;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

final class SectionPullDownHandler extends Handler {
    final PullToRefreshLayout pullLayout;
    final SectionPullListener owner;

    SectionPullDownHandler(SectionPullListener owner, PullToRefreshLayout pullLayout) {
        this.owner = owner;
        this.pullLayout = pullLayout;
    }

    @Override
    public final void handleMessage(Message message) {
        // Refresh fetches no data. It only calls refreshFinish(0) on the layout after the delay.
        pullLayout.refreshFinish(0);
    }
}

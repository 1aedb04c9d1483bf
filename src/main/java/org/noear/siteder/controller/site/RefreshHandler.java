package org.noear.siteder.controller.site;

import android.os.Handler;
import android.os.Message;

import com.jingchen.pulltorefresh.f;

final class RefreshHandler extends Handler {
    final f pullLayout;
    final PullRefreshListener2 owner;

    RefreshHandler(PullRefreshListener2 owner, f pullLayout) {
        this.owner = owner;
        this.pullLayout = pullLayout;
    }

    @Override
    public final void handleMessage(Message message) {
        // Refresh fetches no data. It only calls a(0) on the layout after the delay.
        pullLayout.a(0);
    }
}

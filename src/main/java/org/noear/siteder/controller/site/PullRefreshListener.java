package org.noear.siteder.controller.site;

import com.jingchen.pulltorefresh.f;
import com.jingchen.pulltorefresh.j;

/**
 * Both callbacks defer their work by 100 ms through a new handler created on the calling thread.
 */
final class PullRefreshListener implements j {
    final PullRefreshFragment fragment;

    PullRefreshListener(PullRefreshFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(f refreshView) {
        new PullDownHandler(this, refreshView).sendEmptyMessageDelayed(0, 100L);
    }

    @Override
    public final void b(f refreshView) {
        new PullUpHandler(this, refreshView).sendEmptyMessageDelayed(0, 100L);
    }
}

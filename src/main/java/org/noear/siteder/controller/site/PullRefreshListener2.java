package org.noear.siteder.controller.site;

import com.jingchen.pulltorefresh.f;
import com.jingchen.pulltorefresh.j;

final class PullRefreshListener2 implements j {
    final SectionBaseFragment owner;

    PullRefreshListener2(SectionBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void a(f pullLayout) {
        new RefreshHandler(this, pullLayout).sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public final void b(f pullLayout) {
        new LoadMoreHandler(this, pullLayout).sendEmptyMessageDelayed(0, 100);
    }
}

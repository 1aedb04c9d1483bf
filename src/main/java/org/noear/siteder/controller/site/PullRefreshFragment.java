/*
 * Base for reader fragments that always allow pulling; refreshCallback sends pull gestures back to
 * this fragment's loadData.
 */
package org.noear.siteder.controller.site;

import com.jingchen.pulltorefresh.PullToRefreshLayout.OnRefreshListener;

public abstract class PullRefreshFragment extends Section1Fragment {
    protected OnRefreshListener refreshCallback = new PullRefreshListener(this);

    @Override
    public final boolean isPullEnabled() {
        return true;
    }
}

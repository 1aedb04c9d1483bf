package org.noear.siteder.controller.site;

import android.os.Handler;
import android.os.Message;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;

/**
 * Moves the host one step, with the direction flipped for reversed lists, then loads. It calls
 * refreshFinish(0) on success, and refreshFinish(1) on failure or when nothing is left.
 */
final class PullDownHandler extends Handler {
    final PullRefreshListener listener;
    final PullToRefreshLayout refreshView;

    PullDownHandler(PullRefreshListener listener, PullToRefreshLayout refreshView) {
        this.listener = listener;
        this.refreshView = refreshView;
    }

    @Override
    public final void handleMessage(Message message) {
        if (listener.fragment.host.advance(listener.fragment.host.isReversed() ? -1 : 1)) {
            listener.fragment.loadData(false, (success) -> {
                if (success) {
                    refreshView.refreshFinish(0);
                } else {
                    refreshView.refreshFinish(1);
                }
            });
        } else {
            DialogHelper.showToast(R.string.hint_content_nomore);
            refreshView.refreshFinish(1);
        }
    }
}

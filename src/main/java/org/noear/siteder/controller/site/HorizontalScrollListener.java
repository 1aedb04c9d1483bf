/*
 * Keeps the host in step with the horizontal list. On each scroll step the first visible item,
 * turned into a section index when reversed, becomes the host's last index. Once the list comes to
 * rest, the host's controls refresh.
 */
package org.noear.siteder.controller.site;

import android.support.v7.widget.RecyclerView;

/**
 * 自定义RecyclerView滚动监听器
 */
final class HorizontalScrollListener extends RecyclerView.OnScrollListener {
    final HorizontalListFragment fragment;

    HorizontalScrollListener(HorizontalListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.host.controls.refresh();
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int firstVisibleItemPosition = fragment.layoutManager.findFirstVisibleItemPosition();
        if (fragment.host.isReversed()) {
            firstVisibleItemPosition = fragment.host.sections.reverseIndex(firstVisibleItemPosition);
        }

        fragment.host.setLastIndex(firstVisibleItemPosition);
    }
}

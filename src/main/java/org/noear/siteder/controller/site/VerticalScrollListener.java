package org.noear.siteder.controller.site;

import android.support.v7.widget.RecyclerView;

final class VerticalScrollListener extends RecyclerView.OnScrollListener {
    final VerticalListFragment owner;

    VerticalScrollListener(VerticalListFragment fragment) {
        owner = fragment;
    }

    /**
     * Only the idle state refreshes the panel. Other states just reach the superclass.
     */
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            owner.host.controls.refresh();
        }
    }

    /**
     * For a reversed list the last visible position is translated through reverseIndex first, so
     * setLastIndex always gets a list position.
     */
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int position = owner.layoutManager.findFirstVisibleItemPosition();
        if (owner.host.isReversed()) {
            position = owner.host.sections.reverseIndex(owner.layoutManager.findLastVisibleItemPosition());
        }
        owner.host.setLastIndex(position);
    }
}

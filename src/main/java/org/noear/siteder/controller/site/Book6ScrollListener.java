/*
 * Scroll listener that hides the owner's footer bar once a RecyclerView scroll comes to rest. The
 * scroll deltas passed to onScrolled are ignored.
 */
package org.noear.siteder.controller.site;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class Book6ScrollListener extends RecyclerView.OnScrollListener {
    final Book6Activity owner;

    Book6ScrollListener(Book6Activity owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the idle state hides the bar. Dragging and settling leave it as it is, and this
        // listener never shows it again.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            this.owner.footerBar.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}

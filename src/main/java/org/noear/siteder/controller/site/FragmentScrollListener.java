package org.noear.siteder.controller.site;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.av;

final class FragmentScrollListener extends av {
    final Section1FlowFragment owner;

    FragmentScrollListener(Section1FlowFragment fragment) {
        owner = fragment;
    }

    /**
     * Only state 0 triggers the scroller. Other states just reach the superclass.
     */
    @Override
    public final void a(RecyclerView recyclerView, int newState) {
        super.a(recyclerView, newState);
        if (newState == 0) {
            owner.pagerHelper.scroller.c();
        }
    }

    /**
     * In pager mode the position is translated through the mapper first, so updateOffset always
     * gets a mapped position there.
     */
    @Override
    public final void a(RecyclerView recyclerView, int dx, int dy) {
        super.a(recyclerView, dx, dy);
        int position = owner.layoutManager.e();
        if (owner.pagerHelper.isPagerMode()) {
            position = owner.pagerHelper.mapper.map(position);
        }
        owner.pagerHelper.updateOffset(position);
    }
}

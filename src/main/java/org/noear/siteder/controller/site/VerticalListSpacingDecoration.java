package org.noear.siteder.controller.site;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.noear.siteder.utils.DensityUtil;

public final class VerticalListSpacingDecoration extends RecyclerView.ItemDecoration {
    final VerticalListFragment owner;

    public VerticalListSpacingDecoration(VerticalListFragment fragment) {
        owner = fragment;
    }

    // Every item except the last one gets a bottom gap.
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last index comes from the section count, not the adapter. With a count of 0 the
        // comparison is against -1, so every item gets the gap.
        if (parent.getChildAdapterPosition(view) != owner.host.sections.size() - 1) {
            outRect.bottom = DensityUtil.dp(10.0F);
        }
    }
}

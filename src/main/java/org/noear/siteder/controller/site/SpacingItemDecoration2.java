package org.noear.siteder.controller.site;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ar;
import android.view.View;

import org.noear.siteder.utils.DensityUtil;

public final class SpacingItemDecoration2 extends ar {
    final Section1FlowFragment owner;

    public SpacingItemDecoration2(Section1FlowFragment fragment) {
        owner = fragment;
    }

    // Every item except the last one gets a bottom gap.
    @Override
    public final void a(Rect outRect, View view) {
        // The last index comes from the mapper's count, not the adapter. With a count of 0 the
        // comparison is against -1, so every item gets the gap.
        if (RecyclerView.c(view) != owner.pagerHelper.mapper.count() - 1) {
            outRect.bottom = DensityUtil.dp(10.0F);
        }
    }
}

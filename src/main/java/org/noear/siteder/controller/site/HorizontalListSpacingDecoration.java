/*
 * Adds a 10 dp gap to the right of every item except the last. The last position comes from the
 * section count, so with 5 sections position 4 gets no gap.
 */
package org.noear.siteder.controller.site;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.noear.siteder.utils.DensityUtil;

/**
 * 条目间距
 */
public final class HorizontalListSpacingDecoration extends RecyclerView.ItemDecoration {
    final HorizontalListFragment fragment;

    public HorizontalListSpacingDecoration(HorizontalListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) != fragment.host.sections.size() - 1) {
            outRect.right = DensityUtil.dp2px(10.0F);
        }
    }
}

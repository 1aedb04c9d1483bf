/*
 * Adds 10 dp of space below every item of a RecyclerView except the last one.
 */
package org.noear.siteder.controller.site;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.utils.DensityUtil;

public final class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
    final BaseActivity activity;

    public BottomSpacingDecoration(BaseActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For 5 items, positions 0 to 3 get the 10 dp bottom offset and position 4 gets none, so
        // the list ends without a trailing gap.
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = DensityUtil.dp(10);
        }
    }
}

package org.noear.siteder.controller.site;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ar;
import android.view.View;

import org.noear.siteder.utils.DensityUtil;

public final class BottomSpacingDecoration extends ar {
    final Book4Activity activity;

    public BottomSpacingDecoration(Book4Activity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public final void a(Rect outRect, View view) {
        // When the value for this view is not count - 1 (the last chapter), a 10 dp bottom gap is
        // added.
        if (RecyclerView.c(view) != activity.chapterNav.getCount() - 1) {
            outRect.bottom = DensityUtil.dp(10);
        }
    }
}

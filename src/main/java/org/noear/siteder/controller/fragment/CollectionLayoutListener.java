/*
 * Layout-change listener that sets the owner grid's column count to the number of whole 320dp
 * columns that fit in the owner view's width.
 */
package org.noear.siteder.controller.fragment;

import android.view.View;

import org.noear.siteder.utils.DensityUtil;

final class CollectionLayoutListener implements View.OnLayoutChangeListener {
    private final CollectionPage owner;

    private CollectionLayoutListener(CollectionPage owner) {
        this.owner = owner;
    }

    public static View.OnLayoutChangeListener create(CollectionPage owner) {
        return new CollectionLayoutListener(owner);
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Columns follow the fragment's current width, not the screen width, so they track
        // resizes.
        int span = owner.getView().getWidth() / DensityUtil.dp2px(320.0F);

        // Integer division rounds down, so a view narrower than 320dp (300dp gives 0) would get no
        // columns; this keeps at least one.
        if (span <= 0) span = 1;

        owner.grid.setNumColumns(span);
    }
}

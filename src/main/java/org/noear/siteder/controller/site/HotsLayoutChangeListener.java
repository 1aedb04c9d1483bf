/*
 * On every layout change, the column count of the owner's grid is recomputed from the owner's
 * current width, so the grid reflows when the view is resized.
 */
package org.noear.siteder.controller.site;

import android.view.View;

import org.noear.siteder.utils.DensityUtil;

final class HotsLayoutChangeListener implements View.OnLayoutChangeListener {
    private final HotsPart owner;

    private HotsLayoutChangeListener(HotsPart fragment) {
        this.owner = fragment;
    }

    public static View.OnLayoutChangeListener of(HotsPart fragment) {
        return new HotsLayoutChangeListener(fragment);
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Counts how many whole 170 dp columns fit. Integer division rounds down, so a width of
        // 400 dp gives 2.
        int col = owner.getWidth() / DensityUtil.dp2px(170);
        // Narrow widths still get two columns, so a width of 300 dp gives 1, which is raised to 2.
        if (col < 2) {
            col = 2;
        }

        owner.gridView.setNumColumns(col);
    }
}

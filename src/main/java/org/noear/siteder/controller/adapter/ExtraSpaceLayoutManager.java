/*
 * Linear layout manager that lays out extra space beyond the visible area, so rows just off screen
 * are prepared before they scroll in.
 */
package org.noear.siteder.controller.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.noear.siteder.utils.DensityUtil;

public final class ExtraSpaceLayoutManager extends LinearLayoutManager {
    public int extraSpace = -1;

    public ExtraSpaceLayoutManager(Context context) {
        super(context);
    }

    @Override
    protected final int getExtraLayoutSpace(RecyclerView.State state) {
        // extraSpace is read as dp and used only when positive; the default -1, or zero, falls
        // back to a fixed 1200 pixels.
        return extraSpace > 0 ? DensityUtil.dp2px(extraSpace) : 1200;
    }
}

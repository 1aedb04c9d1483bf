package org.noear.siteder.controller.adapter;

import android.support.v7.widget.be;
import android.support.v7.widget.s;

import org.noear.siteder.utils.DensityUtil;

public final class AddDelayAnimator extends s {
    /**
     * Non-positive means unset, so the fixed 1200 is used; any positive value goes through
     * DensityUtil.dp2px first.
     */
    public int duration = -1;

    @Override
    protected final int a(be holder) {
        return duration > 0 ? DensityUtil.dp2px(duration) : 1200;
    }
}

package org.noear.siteder.controller.site;

import android.view.View;

final class LayoutChangeListener3 implements View.OnLayoutChangeListener {
    private final Book4Activity activity;

    private LayoutChangeListener3(Book4Activity activity) {
        this.activity = activity;
    }

    public static View.OnLayoutChangeListener create(Book4Activity activity) {
        return new LayoutChangeListener3(activity);
    }

    /**
     * By the listener's argument order, old3 is the new right edge and height the new bottom edge.
     * Only these two are forwarded.
     */
    @Override
    public final void onLayoutChange(View view, int old1, int old2, int old3, int height, int old4, int old5, int old6, int old7) {
        Book4Activity.onMainLayoutChanged(activity, old3, height);
    }
}

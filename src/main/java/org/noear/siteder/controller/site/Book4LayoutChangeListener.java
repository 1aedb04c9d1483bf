/*
 * Layout listener bound to one Book4Activity. Each time the watched view's bounds change during
 * layout, it passes the new right and bottom edges to onMainLayoutChanged and drops the left, top
 * and all old edges.
 */
package org.noear.siteder.controller.site;

import android.view.View;

final class Book4LayoutChangeListener implements View.OnLayoutChangeListener {
    private final Book4Activity activity;

    private Book4LayoutChangeListener(Book4Activity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so create is the only way to build one.
     */
    public static View.OnLayoutChangeListener create(Book4Activity activity) {
        return new Book4LayoutChangeListener(activity);
    }

    /**
     * The new right and bottom edges are forwarded as the width and height.
     */
    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Book4Activity.onMainLayoutChanged(activity, right, bottom);
    }
}

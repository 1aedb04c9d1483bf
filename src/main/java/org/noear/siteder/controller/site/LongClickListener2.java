package org.noear.siteder.controller.site;

import android.view.View;

final class LongClickListener2 implements View.OnLongClickListener {
    private final Book4Activity activity;

    private LongClickListener2(Book4Activity activity) {
        this.activity = activity;
    }

    public static View.OnLongClickListener create(Book4Activity activity) {
        return new LongClickListener2(activity);
    }

    /**
     * The value from handleLongClick decides whether the long press counts as consumed.
     */
    @Override
    public final boolean onLongClick(View view) {
        return Book4Activity.onLikeLongClick(activity);
    }
}

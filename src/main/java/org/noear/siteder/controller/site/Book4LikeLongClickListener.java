/*
 * Long-press handler bound to one Book4Activity. Each long press on the attached view runs
 * onLikeLongClick with that activity, whichever view was pressed.
 */
package org.noear.siteder.controller.site;

import android.view.View;

final class Book4LikeLongClickListener implements View.OnLongClickListener {
    private final Book4Activity activity;

    private Book4LikeLongClickListener(Book4Activity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so create is the only way to build one.
     */
    public static View.OnLongClickListener create(Book4Activity activity) {
        return new Book4LikeLongClickListener(activity);
    }

    /**
     * The value from onLikeLongClick decides whether the long press counts as consumed.
     */
    @Override
    public final boolean onLongClick(View view) {
        return Book4Activity.onLikeLongClick(activity);
    }
}

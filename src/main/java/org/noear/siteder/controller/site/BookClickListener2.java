package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Forwards each click to the activity's handleClick. create is the only way to build one.
 */
final class BookClickListener2 implements View.OnClickListener {
    private final Book4Activity activity;

    private BookClickListener2(Book4Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(Book4Activity activity) {
        return new BookClickListener2(activity);
    }

    @Override
    public final void onClick(View v) {
        Book4Activity.onRefreshClick(activity);
    }

}

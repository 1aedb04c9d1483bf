package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Forwards each click to the activity's onRefreshClick. create is the only way to build one.
 */
final class Book4RefreshClickListener implements View.OnClickListener {
    private final Book4Activity activity;

    private Book4RefreshClickListener(Book4Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(Book4Activity activity) {
        return new Book4RefreshClickListener(activity);
    }

    @Override
    public final void onClick(View v) {
        Book4Activity.onRefreshClick(activity);
    }

}

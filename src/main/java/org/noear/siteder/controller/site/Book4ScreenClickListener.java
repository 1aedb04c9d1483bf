package org.noear.siteder.controller.site;

import android.view.View;

final class Book4ScreenClickListener implements View.OnClickListener {
    private final Book4Activity activity;

    private Book4ScreenClickListener(Book4Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(Book4Activity activity) {
        return new Book4ScreenClickListener(activity);
    }

    /**
     * Forwards every click on the attached view to onScreenClick, ignoring which view was
     * clicked.
     */
    @Override
    public final void onClick(View view) {
        Book4Activity.onScreenClick(activity);
    }
}

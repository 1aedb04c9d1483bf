package org.noear.siteder.controller.site;

import android.view.View;

final class Book4LikeClickListener implements View.OnClickListener {
    private final Book4Activity activity;

    private Book4LikeClickListener(Book4Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(Book4Activity activity) {
        return new Book4LikeClickListener(activity);
    }

    /**
     * Holds only the activity and forwards every click to onLikeClick, whatever the view.
     */
    @Override
    public final void onClick(View view) {
        Book4Activity.onLikeClick(activity);
    }
}

package org.noear.siteder.controller.site;

import android.view.View;

final class ClickListener implements View.OnClickListener {
    private final Book4Activity activity;

    private ClickListener(Book4Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(Book4Activity activity) {
        return new ClickListener(activity);
    }

    /**
     * Holds only the activity and forwards every click to handleClick, whatever the view.
     */
    @Override
    public final void onClick(View view) {
        Book4Activity.onLikeClick(activity);
    }
}

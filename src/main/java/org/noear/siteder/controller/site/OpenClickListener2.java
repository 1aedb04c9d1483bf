package org.noear.siteder.controller.site;

import android.view.View;

final class OpenClickListener2 implements View.OnClickListener {
    private final Book4Activity activity;

    private OpenClickListener2(Book4Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(Book4Activity activity) {
        return new OpenClickListener2(activity);
    }

    /**
     * Forwards every click on the attached view to handleOpenClick, ignoring which view was
     * clicked.
     */
    @Override
    public final void onClick(View view) {
        Book4Activity.onScreenClick(activity);
    }
}

package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Click handler bound to one Book4Activity; every click forwards to access$3700 with that
 * activity, ignoring the view.
 */
final class Book4ActionClickListener implements View.OnClickListener {
    private final Book4Activity activity;

    private Book4ActionClickListener(Book4Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(Book4Activity activity) {
        return new Book4ActionClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        Book4Activity.onDeleteAllClick(activity);
    }
}

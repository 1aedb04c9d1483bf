package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Click handler bound to one Book4Activity; every click forwards to access$3600 with that
 * activity, ignoring the view.
 */
final class Book4ClickListener2 implements View.OnClickListener {
    private final Book4Activity activity;

    private Book4ClickListener2(Book4Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(Book4Activity activity) {
        return new Book4ClickListener2(activity);
    }

    @Override
    public final void onClick(View view) {
        Book4Activity.onDownAllClick(activity);
    }
}

package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Click handler bound to one Book4Activity; every click deletes the book's downloads through
 * onDeleteAllClick, ignoring the view.
 */
final class Book4DeleteAllClickListener implements View.OnClickListener {
    private final Book4Activity activity;

    private Book4DeleteAllClickListener(Book4Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(Book4Activity activity) {
        return new Book4DeleteAllClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        Book4Activity.onDeleteAllClick(activity);
    }
}

package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Click handler bound to one Book4Activity; every click queues the whole book for download
 * through onDownAllClick, ignoring the view.
 */
final class Book4DownAllClickListener implements View.OnClickListener {
    private final Book4Activity activity;

    private Book4DownAllClickListener(Book4Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(Book4Activity activity) {
        return new Book4DownAllClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        Book4Activity.onDownAllClick(activity);
    }
}

/*
 * Long-click handler that calls Book4Activity's static onSrc2LongClick for the activity given at
 * creation. Its boolean result tells Android whether the long click was consumed.
 */
package org.noear.siteder.controller.site;

import android.view.View;

final class Book4Source2LongClickListener implements View.OnLongClickListener {
    private final Book4Activity activity;

    private Book4Source2LongClickListener(Book4Activity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static View.OnLongClickListener create(Book4Activity activity) {
        return new Book4Source2LongClickListener(activity);
    }

    @Override
    public final boolean onLongClick(final View view) {
        return Book4Activity.onSrc2LongClick(activity);
    }
}

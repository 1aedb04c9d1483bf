/*
 * A long-click listener that forwards to Section3Activity.onSrc2LongClick and returns its result.
 * That result tells Android whether the long click was consumed.
 */
package org.noear.siteder.controller.site;

import android.view.View;

final class Section3Source2LongClickListener implements View.OnLongClickListener {
    private final Section3Activity activity;

    private Section3Source2LongClickListener(Section3Activity activity) {
        this.activity = activity;
    }

    public static View.OnLongClickListener create(Section3Activity activity) {
        return new Section3Source2LongClickListener(activity);
    }

    @Override
    public final boolean onLongClick(View view) {
        return Section3Activity.onSrc2LongClick(activity);
    }
}

/*
 * A long-click listener that forwards to Section3Activity.onSrcLongClick and returns its result.
 * That result tells Android whether the long click was consumed.
 */
package org.noear.siteder.controller.site;

import android.view.View;

final class Section3SourceLongClickListener implements View.OnLongClickListener {
    private final Section3Activity activity;

    private Section3SourceLongClickListener(Section3Activity activity) {
        this.activity = activity;
    }

    public static View.OnLongClickListener create(Section3Activity activity) {
        return new Section3SourceLongClickListener(activity);
    }

    @Override
    public final boolean onLongClick(View view) {
        return Section3Activity.onSrcLongClick(activity);
    }
}

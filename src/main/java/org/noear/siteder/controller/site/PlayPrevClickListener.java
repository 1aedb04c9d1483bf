/*
 * A click listener that passes every click to Section3Activity.onPrevClick for the activity given
 * to create. The clicked view is not used.
 */
package org.noear.siteder.controller.site;

import android.view.View;

final class PlayPrevClickListener implements View.OnClickListener {
    private final Section3Activity activity;

    private PlayPrevClickListener(Section3Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(Section3Activity activity) {
        return new PlayPrevClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        Section3Activity.onPrevClick(activity);
    }
}

/*
 * A click listener that passes every click to Section3Activity.onNextClick for the activity given
 * to create. The clicked view is not used.
 */
package org.noear.siteder.controller.site;

import android.view.View;

final class PlayNextClickListener implements View.OnClickListener {
    private final Section3Activity activity;

    private PlayNextClickListener(Section3Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(Section3Activity activity) {
        return new PlayNextClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        Section3Activity.onNextClick(activity);
    }
}

/*
 * Each time the system UI visibility changes, this listener calls
 * Section3Activity.restoreFullScreen for the activity given to create. The new visibility flags
 * are not inspected.
 */
package org.noear.siteder.controller.site;

import android.view.View;

final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    private final Section3Activity activity;

    private SystemUiVisibilityListener(Section3Activity activity) {
        this.activity = activity;
    }

    public static View.OnSystemUiVisibilityChangeListener create(Section3Activity activity) {
        return new SystemUiVisibilityListener(activity);
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        Section3Activity.restoreFullScreen(activity);
    }
}

/*
 * Redraws the reader controls once a touch has moved more than 10 px horizontally from where it
 * went down, and returns false so the pager still handles the touch.
 */
package org.noear.siteder.controller.site;

import android.view.MotionEvent;
import android.view.View;

final class Section1PagerTouchListener implements View.OnTouchListener {
    private final Section1PagerFragment fragment;

    private Section1PagerTouchListener(Section1PagerFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnTouchListener create(Section1PagerFragment fragment) {
        return new Section1PagerTouchListener(fragment);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // A touch down records where the touch started.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.touchStartX = (int) event.getX();
        }

        int x = (int) event.getX();
        // For example, a touch down at x 100 followed by a move to 115 differs by 15 and redraws;
        // the down event itself differs by 0.
        if (Math.abs(fragment.touchStartX - x) > 10) {
            fragment.host.controls.redraw();
        }
        return false;
    }
}

/*
 * Refreshes the host's controls once a touch on the section pager has moved more than 10 px
 * sideways from its start, which is kept in the fragment's touchStartX. Example: after a down at x
 * 100, a move to 115 refreshes and a move to 108 does not. Returning false leaves the touch
 * unconsumed.
 */
package org.noear.siteder.controller.site;

import android.view.MotionEvent;
import android.view.View;

final class SectionTouchListener implements View.OnTouchListener {
    private final ViewPagerSectionFragment fragment;

    private SectionTouchListener(ViewPagerSectionFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnTouchListener create(ViewPagerSectionFragment fragment) {
        return new SectionTouchListener(fragment);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // A touch down remembers where the touch began.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.fragment.touchStartX = ((int) event.getX());
        }
        int x = (int) event.getX();
        if (Math.abs(this.fragment.touchStartX - x) > 10) {
            this.fragment.host.controls.refresh();
        }
        return false;
    }
}

/*
 * Scrolls the Section2Activity list to the item the user drags the seek bar to. Touch start and
 * touch stop need no handling.
 */
package org.noear.siteder.controller.site;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final Section2Activity activity;

    ProgressSeekListener(Section2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made from code (fromUser false) are ignored, and so are a null or empty session,
        // so setting the bar programmatically never scrolls.
        if (fromUser && activity.session != null) {
            if (activity.session.count() != 0) {
                activity.scrollToItem(progress);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}

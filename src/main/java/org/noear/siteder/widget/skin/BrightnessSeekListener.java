/*
 * Handles the brightness slider. A drag by the user clamps the value to 0..100, saves it as
 * lightValue, turns system brightness off in prefs, applies it to the window and unchecks the
 * system-light box.
 */
package org.noear.siteder.widget.skin;

import android.widget.SeekBar;

import common.core.prefs.PrefsStore;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final UCLightBar bar;

    BrightnessSeekListener(UCLightBar bar) {
        this.bar = bar;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code is ignored, so a programmatic setProgress writes no prefs.
        if (fromUser) {
            if (progress < 0) {
                progress = 0;
            }
            if (progress > 100) {
                progress = 100;
            }
            PrefsStore.put("lightValue", progress);
            PrefsStore.put("useSysLight", false);
            // Maps 0..100 to a 0.0..1.0 window brightness, e.g. 40 gives 0.4.
            bar.setWindowBrightness(progress / 100.0F);
            bar.useSysLightBox.setChecked(false);
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}

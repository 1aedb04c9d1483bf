/*
 * Connects the reader's seek bar to the shared navigator. While the user drags, startIndex follows
 * the progress value and the page title shows that chapter. On release, the navigator's seekHelper
 * commits the position, but only if the play list has items.
 */
package org.noear.siteder.controller.site;

import android.widget.SeekBar;

import org.noear.siteder.model.Chapter;

final class Section1SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Section1Activity activity;

    Section1SeekBarListener(Section1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser leaves out progress changes made by code, so only drags move startIndex;
        // progress is used directly as the list index.
        if (fromUser && Section1Activity.navigator.playList != null && Section1Activity.navigator.playList.size() != 0) {
            Section1Activity.navigator.playList.startIndex = progress;
            Chapter chapter = Section1Activity.navigator.playList.chapterAt(Section1Activity.navigator.playList.startIndex);
            Section1Activity.updatePageTitle(activity, chapter);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // seekHelper can be absent, and commit is skipped both then and when the list is null or
        // empty.
        if (Section1Activity.navigator.seekHelper != null) {
            if (Section1Activity.navigator.playList != null && Section1Activity.navigator.playList.size() != 0) {
                Section1Activity.navigator.seekHelper.commit();
            }
        }
    }
}

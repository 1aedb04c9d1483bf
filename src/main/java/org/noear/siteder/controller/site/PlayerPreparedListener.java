/*
 * Once the player is prepared, this listener closes the activity's loading popup and sets normal
 * speed. In queue mode 1 it also seeks to a saved resume position.
 */
package org.noear.siteder.controller.site;

import io.vov.vitamio.MediaPlayer;

import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.utils.ThreadUtil;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final Section3Activity activity;

    PlayerPreparedListener(Section3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        DialogHelper.dismissPopup(activity);
        player.setPlaybackSpeed(1f);

        // Resume from the saved position (stored in seconds)
        if ((activity.playQueue.getMode() == 1) && (activity.playQueue.position > 0)) {
            // The seek runs 100 ms later. It converts seconds to milliseconds (a saved 90 seeks to
            // 90000) and then clears the position, so a later prepare does not seek again.
            ThreadUtil.runDelayed(100, () -> {
                activity.videoView.seekTo(activity.playQueue.position * 1000);
                activity.playQueue.position = 0;
            });
        }
    }
}

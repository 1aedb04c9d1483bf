/*
 * Finishes preparing playback for the navigation activity: once the player is ready it dismisses
 * the loading popup, resets the speed to normal and resumes any saved position.
 */
package org.noear.siteder.controller.site;

import io.vov.vitamio.MediaPlayer;

import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.utils.ThreadUtil;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    final Book7NavigationActivity owner;

    PreparedListener(Book7NavigationActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        DialogHelper.dismissPopup(owner);
        mediaPlayer.setPlaybackSpeed(1.0F);
        if (owner.playlist.progress > 0) {
            // The seek runs 100 ms later. progress is multiplied by 1000 for seekTo, so 90 becomes
            // 90000, and it is reset to 0 so a later prepare starts from the beginning.
            ThreadUtil.postDelayed(100, () -> {
                owner.videoView.seekTo(owner.playlist.progress * 1000);
                owner.playlist.progress = 0;
            });
        }
    }
}

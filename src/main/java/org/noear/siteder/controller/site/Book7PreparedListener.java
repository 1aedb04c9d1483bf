package org.noear.siteder.controller.site;

import io.vov.vitamio.MediaPlayer;

import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.utils.ThreadUtil;

final class Book7PreparedListener implements MediaPlayer.OnPreparedListener {
    final Book7Activity owner;

    Book7PreparedListener(Book7Activity owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        DialogHelper.dismissPopup(owner);
        mediaPlayer.setPlaybackSpeed(1.0F);
        // Only type 1 playlists resume a saved position. startPosition is reset after seeking, so a
        // later prepare does not seek again.
        if (owner.playlist.getMode() == 1) {
            if (owner.playlist.startPosition > 0) {
                // resume from the saved position (stored in seconds)
                ThreadUtil.postDelayed(100, () -> {
                    // seekTo takes milliseconds, so 90 saved seconds become 90000.
                    this.owner.videoView.seekTo(this.owner.playlist.startPosition * 1000);
                    this.owner.playlist.startPosition = 0;
                });
            }
        }

    }
}

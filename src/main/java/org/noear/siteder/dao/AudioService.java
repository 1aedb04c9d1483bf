package org.noear.siteder.dao;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import org.noear.siteder.controller.BaseActivity;

import java.io.IOException;

/**
 * Background audio playback. The listener gets the player when it is prepared, when the playback
 * completes and when it fails.
 */
public final class AudioService extends Service {
    public MediaPlayerListener listener;

    private MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return new AudioBinder(this);
    }

    /**
     * Any earlier playback is released, so only one url plays at a time.
     */
    public void play(BaseActivity activity, String url) {
        release();

        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());

        player.setOnPreparedListener(mp -> {
            // The listener starts the player itself once it has taken it.
            if (listener != null) {
                listener.onPrepared(mp);
            } else {
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onCompletion(mp);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> listener != null && listener.onError(mp));

        try {
            player.setDataSource(activity, Uri.parse(url));
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(player);
            }
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}

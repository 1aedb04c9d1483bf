package org.noear.siteder.dao;

import android.media.MediaPlayer;

/**
 * Assigned to the audio service through AudioServiceManager.setListener.
 */
public interface MediaPlayerListener
{
    void start(MediaPlayer mp);

    void stop(MediaPlayer mp);

    boolean isPlaying(MediaPlayer mp);
}

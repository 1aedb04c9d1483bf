/*
 * Callbacks for playback completion, preparation and errors from a MediaPlayer.
 */
package org.noear.siteder.dao;

import android.media.MediaPlayer;

public interface MediaPlayerListener
{
    void onCompletion(MediaPlayer mp);

    void onPrepared(MediaPlayer mp);

    boolean onError(MediaPlayer mp);
}

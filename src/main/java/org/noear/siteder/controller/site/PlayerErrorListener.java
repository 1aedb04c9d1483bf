/*
 * Sends Vitamio playback errors to the activity's showPlayError. Instances come only from create.
 */
package org.noear.siteder.controller.site;

import io.vov.vitamio.MediaPlayer;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    private final Section3Activity activity;

    private PlayerErrorListener(Section3Activity activity) {
        this.activity = activity;
    }

    public static MediaPlayer.OnErrorListener create(Section3Activity activity) {
        return new PlayerErrorListener(activity);
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        // The what and extra codes are dropped. The boolean from showPlayError tells the player
        // whether the error counts as handled.
        return activity.showPlayError();
    }
}

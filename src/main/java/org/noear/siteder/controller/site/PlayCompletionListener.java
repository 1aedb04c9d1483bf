/*
 * When the Vitamio player finishes the current media, this listener asks the Section3Activity to
 * play the next part. Instances come only from create, since the constructor is private.
 */
package org.noear.siteder.controller.site;

import io.vov.vitamio.MediaPlayer;

final class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    private final Section3Activity activity;

    private PlayCompletionListener(Section3Activity activity) {
        this.activity = activity;
    }

    public static MediaPlayer.OnCompletionListener create(Section3Activity activity) {
        return new PlayCompletionListener(activity);
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // The static call gets the activity stored at creation. The finished player itself is not
        // used.
        Section3Activity.playNextPart(activity);
    }
}

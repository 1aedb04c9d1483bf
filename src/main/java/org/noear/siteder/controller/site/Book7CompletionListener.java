package org.noear.siteder.controller.site;

import io.vov.vitamio.MediaPlayer;

/**
 * Completion listener that ignores the player argument and calls the owner's playNext.
 */
final class Book7CompletionListener implements MediaPlayer.OnCompletionListener {
    private final Book7Activity owner;

    private Book7CompletionListener(Book7Activity owner) {
        this.owner = owner;
    }

    public static MediaPlayer.OnCompletionListener create(Book7Activity context) {
        return new Book7CompletionListener(context);
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        Book7Activity.playNext(this.owner);
    }
}

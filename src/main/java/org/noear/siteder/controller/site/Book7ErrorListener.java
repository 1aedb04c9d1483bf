/*
 * Playback error listener that ignores the error codes. It returns whatever the owner's
 * showPlayError returns, and that value tells the player whether the error was handled.
 */
package org.noear.siteder.controller.site;

import io.vov.vitamio.MediaPlayer;

final class Book7ErrorListener implements MediaPlayer.OnErrorListener {
    private final Book7Activity owner;

    private Book7ErrorListener(Book7Activity owner) {
        this.owner = owner;
    }

    public static MediaPlayer.OnErrorListener create(Book7Activity context) {
        return new Book7ErrorListener(context);
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        return this.owner.showPlayError();
    }
}

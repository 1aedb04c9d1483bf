/*
 * Media controller that appears as soon as a player is attached. Every timed show request is
 * turned into show(0), so the controller never hides itself on a timer.
 */
package org.noear.siteder.controller.site;

import android.content.Context;

import io.vov.vitamio.widget.MediaController;

final class Book7MediaController extends MediaController {
    final Book7Activity owner;

    Book7MediaController(Book7Activity owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void setMediaPlayer(MediaPlayerControl control) {
        super.setMediaPlayer(control);
        super.show();
    }

    // keeps the controller visible without a timeout
    @Override
    public final void show(int timeout) {
        super.show(0);
    }
}

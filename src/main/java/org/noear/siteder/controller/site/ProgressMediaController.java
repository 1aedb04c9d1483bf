/*
 * Media controller for the navigation activity that stays on screen: it shows itself as soon as a
 * player is attached, and it replaces any requested timeout.
 */
package org.noear.siteder.controller.site;

import android.content.Context;

import io.vov.vitamio.widget.MediaController;

final class ProgressMediaController extends MediaController {
    final Book7NavigationActivity owner;

    ProgressMediaController(Context context, Book7NavigationActivity owner) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void setMediaPlayer(MediaPlayerControl control) {
        super.setMediaPlayer(control);
        super.show();
    }

    @Override
    public final void show(int timeout) {
        // A timeout of 0 keeps the controller visible until it is hidden explicitly.
        super.show(0);
    }
}

package org.noear.siteder.controller.site;

import android.view.View;

final class Book7SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    private final Book7Activity owner;

    private Book7SystemUiListener(Book7Activity owner) {
        this.owner = owner;
    }

    public static View.OnSystemUiVisibilityChangeListener create(Book7Activity context) {
        return new Book7SystemUiListener(context);
    }

    /**
     * Any change in system UI visibility, whatever the new flags, makes the owner go full screen
     * again.
     */
    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        Book7Activity.onSystemUiChanged(this.owner);
    }
}

/*
 * Click handler bound to one Book4Activity. Every click, whichever view sent it, goes to
 * onSrc2Click with that activity.
 */
package org.noear.siteder.controller.site;

import android.view.View;

/**
 * The second source button: opens the book's source page.
 */
final class Book4Source2ClickListener implements View.OnClickListener {
    private final Book4Activity owner;

    private Book4Source2ClickListener(Book4Activity owner) {
        this.owner = owner;
    }

    /**
     * The constructor is private, so create is the only way to build one.
     */
    public static View.OnClickListener create(Book4Activity context) {
        return new Book4Source2ClickListener(context);
    }

    @Override
    public final void onClick(View view) {
        Book4Activity.onSrc2Click(this.owner);
    }
}

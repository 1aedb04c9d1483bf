/*
 * Forces a network reload of the book's sections when clicked. This happens only once both the
 * section state and the source have been set up; otherwise the click is ignored.
 */
package org.noear.siteder.controller.site;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    private final BookDetailFragment fragment;

    private RefreshClickListener(BookDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(BookDetailFragment fragment) {
        return new RefreshClickListener(fragment);
    }

    @Override
    public final void onClick(View v) {
        if (this.fragment.bookState != null && this.fragment.bookDetail != null) {
            this.fragment.loadBook(true);
        }
    }
}

package org.noear.siteder.controller.site;

import android.view.View;

import org.noear.siteder.Navigator;

final class BookSourceClickListener implements View.OnClickListener {
    private final BookDetailFragment fragment;

    private BookSourceClickListener(BookDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(BookDetailFragment fragment) {
        return new BookSourceClickListener(fragment);
    }

    @Override
    public final void onClick(View v) {
        // bookDetail is not checked here, so getSourceUrl may receive null before the source lookup
        // completes (or when the source is not installed); it then gives the book's own url.
        if (this.fragment.bookRecord != null) {
            Navigator.openUrl(this.fragment.activity, this.fragment.bookRecord.getSourceUrl(this.fragment.bookDetail));
        }
    }
}

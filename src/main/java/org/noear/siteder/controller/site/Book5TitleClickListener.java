/*
 * Forwards every click on the fragment's title view to openSource, which does nothing until both
 * the book info and its source are loaded.
 */
package org.noear.siteder.controller.site;

import android.view.View;

final class Book5TitleClickListener implements View.OnClickListener {
    private final BookDetailFragment2 fragment;

    private Book5TitleClickListener(BookDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(BookDetailFragment2 fragment) {
        return new Book5TitleClickListener(fragment);
    }

    @Override
    public final void onClick(View view) {
        fragment.openSource();
    }
}

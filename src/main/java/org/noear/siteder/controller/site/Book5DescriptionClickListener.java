/*
 * Opens the text shown in the fragment's description view as a link when it is clicked. Sources
 * flagged directOpen send it to an external opener, and all others route it through
 * Navigator.openSource with the fragment's bookDetail.
 */
package org.noear.siteder.controller.site;

import android.view.View;

import org.noear.siteder.Navigator;

final class Book5DescriptionClickListener implements View.OnClickListener {
    private final BookDetailFragment2 fragment;

    private Book5DescriptionClickListener(BookDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(BookDetailFragment2 fragment) {
        return new Book5DescriptionClickListener(fragment);
    }

    @Override
    public final void onClick(View view) {
        // The link is read back from the view, so it is whatever bindBook last set as the
        // description; empty text opens nothing.
        String url = fragment.descriptionView.getText().toString();
        if (url != null) {
            if (url.length() != 0) {
                if (fragment.bookDetail.directOpen) {
                    Navigator.openExternal(fragment, url);
                } else {
                    Navigator.openSource(fragment, fragment.bookDetail, url);
                }
            }
        }
    }
}

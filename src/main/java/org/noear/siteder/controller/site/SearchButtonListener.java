/*
 * Click handler of the search button. It calls resetSearch, which returns to single-source mode
 * and searches with the keyboard closed.
 */
package org.noear.siteder.controller.site;

import android.view.View;

final class SearchButtonListener implements View.OnClickListener {
    final AnnotatedSiteSearchFragment fragment;

    SearchButtonListener(AnnotatedSiteSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.resetSearch();
    }
}

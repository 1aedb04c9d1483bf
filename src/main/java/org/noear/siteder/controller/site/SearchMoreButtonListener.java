/*
 * Click handler that switches the search to all sources and runs it again with the keyboard
 * closed.
 */
package org.noear.siteder.controller.site;

import android.view.View;

final class SearchMoreButtonListener implements View.OnClickListener {
    final AnnotatedSiteSearchFragment fragment;

    SearchMoreButtonListener(AnnotatedSiteSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The flag must be set before search so the all-sources branch runs. The reset comes
        // before search, which otherwise returns early while books holds results.
        fragment.searchModel.searchMore = true;
        fragment.searchModel.reset();
        fragment.search(false);
    }
}

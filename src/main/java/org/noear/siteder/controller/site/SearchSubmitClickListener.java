/*
 * Click handler bound to one SearchTabsFragment; every click calls its submitSearch and ignores
 * which view was clicked.
 */
package org.noear.siteder.controller.site;

import android.view.View;

final class SearchSubmitClickListener implements View.OnClickListener {
    private final SearchTabsFragment fragment;

    private SearchSubmitClickListener(SearchTabsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SearchTabsFragment fragment) {
        return new SearchSubmitClickListener(fragment);
    }

    @Override
    public final void onClick(View view) {
        fragment.submitSearch();
    }
}

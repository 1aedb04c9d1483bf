/*
 * Forwards a tap on the result grid to SiteSearchFragment.resultItemClick. The tapped position
 * indexes searchModel.books, the list the grid's adapter shows.
 */
package org.noear.siteder.controller.site;

import android.view.View;
import android.widget.AdapterView;

final class ResultItemClickListener implements AdapterView.OnItemClickListener {
    private final SiteSearchFragment owner;

    private ResultItemClickListener(SiteSearchFragment owner) {
        this.owner = owner;
    }

    /**
     * The constructor is private, so instances come only from here.
     */
    public static AdapterView.OnItemClickListener create(SiteSearchFragment owner) {
        return new ResultItemClickListener(owner);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        owner.resultItemClick(position);
    }
}

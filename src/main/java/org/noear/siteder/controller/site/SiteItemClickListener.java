package org.noear.siteder.controller.site;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item-click listener for the owner's list. Every tap, whatever its position or id, calls
 * openSource on the owner.
 */
final class SiteItemClickListener implements AdapterView.OnItemClickListener {
    private final BookDetailFragment2 owner;

    private SiteItemClickListener(BookDetailFragment2 owner) {
        this.owner = owner;
    }

    public static AdapterView.OnItemClickListener create(BookDetailFragment2 owner) {
        return new SiteItemClickListener(owner);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        this.owner.openSource();
    }
}

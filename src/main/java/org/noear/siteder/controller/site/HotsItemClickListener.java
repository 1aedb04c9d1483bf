/*
 * Opens the hot-site entry a user taps in the hots grid by reading it from the owning part's page
 * data, then routes it either to an item view or to a site view.
 */
package org.noear.siteder.controller.site;

import android.view.View;
import android.widget.AdapterView;

import org.noear.siteder.Navigator;
import org.noear.siteder.model.GridItem;
import org.noear.siteder.model.Site;

final class HotsItemClickListener implements AdapterView.OnItemClickListener {
    private final HotsPart owner;

    private HotsItemClickListener(HotsPart fragment) {
        this.owner = fragment;
    }

    public static AdapterView.OnItemClickListener of(HotsPart fragment) {
        return new HotsItemClickListener(fragment);
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        // The adapter item id, not the position, serves as the index into siteItems, and a
        // negative id is ignored.
        int index = (int) id;
        if (index >= 0) {
            Site site = owner.page.pageData.siteItems.get(index);

            // The tag node is consulted only when the source's engine value is at least 22. If it
            // matches the site url, the entry opens as a grid item; otherwise it opens as a site
            // with the book dtype for that url.
            if (owner.page.source.engine >= 22) {

                if (owner.page.source.getTagNode(site.url).isMatch(site.url)) {
                    Navigator.openItem(owner.page, owner.page.source, new GridItem(site.name, site.url));
                } else {
                    Navigator.openSite(owner.page, site, owner.page.source.getBookDtype(site.url));
                }

            } else {
                Navigator.openSite(owner.page, site, owner.page.source.getBookDtype(site.url));
            }
        }
    }
}

/*
 * Opens the tag a user taps in the tags grid as a grid item of the current source.
 */
package org.noear.siteder.controller.site;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import org.noear.siteder.Navigator;
import org.noear.siteder.model.GridItem;

final class TagsItemClickListener implements AdapterView.OnItemClickListener {
    private final TagsPart owner;

    private TagsItemClickListener(TagsPart fragment) {
        this.owner = fragment;
    }

    public static AdapterView.OnItemClickListener of(TagsPart fragment) {
        return new TagsItemClickListener(fragment);
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        // The item id serves as the index into gridItems. Negative ids are ignored, and items
        // whose key is null or empty are not opened.
        int index = (int) id;
        if (index >= 0) {
            GridItem item = owner.page.pageData.gridItems.get(index);

            if (TextUtils.isEmpty(item.key) == false) {
                Navigator.openItem(owner.page, owner.page.source, item);
            }
        }
    }
}

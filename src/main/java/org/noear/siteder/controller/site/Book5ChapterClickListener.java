/*
 * Item-click listener for a chapter grid or list. It ignores the position and id of the tapped
 * item.
 */
package org.noear.siteder.controller.site;

import android.view.View;
import android.widget.AdapterView;

final class Book5ChapterClickListener implements AdapterView.OnItemClickListener {
    private final BookDetailFragment2 owner;

    private Book5ChapterClickListener(BookDetailFragment2 owner) {
        this.owner = owner;
    }

    public static AdapterView.OnItemClickListener create(BookDetailFragment2 owner) {
        return new Book5ChapterClickListener(owner);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Every row leads to the same action, because the owner's openSource is called without any
        // item information.
        this.owner.openSource();
    }
}

/*
 * Creates a home-screen shortcut for the current book when the pin button is tapped. It needs a
 * plugin and a book with a name. It does nothing if a shortcut with that name already exists.
 * Otherwise the shortcut carries the book's url, logo and name plus the node's dtype as JSON.
 */
package org.noear.siteder.controller.site;

import android.view.View;

import data.json.JsonNode;
import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.utils.ShortcutUtil;

final class SiteBookPinClickListener implements View.OnClickListener {
    private final SiteBookDetailFragment owner;

    private SiteBookPinClickListener(SiteBookDetailFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(SiteBookDetailFragment owner) {
        return new SiteBookPinClickListener(owner);
    }

    @Override
    public final void onClick(View view) {
        if(owner.addin != null) {
            BookConfigDao book = owner.bookInfo;
            if(owner.addin != null && book != null) {
                if (book.name == null) {
                    return;
                }
                // Shortcuts are checked by book name, so a second book with the same name gets no
                // shortcut of its own.
                if (!ShortcutUtil.exists(owner.activity, book.name)) {
                    JsonNode ext = new JsonNode();
                    ext.set("url", book.url);
                    ext.set("logo", book.logo);
                    ext.set("name", book.name);
                    ext.set("dtype", owner.getDataSource().dtype);
                    ShortcutUtil.create(owner.activity, 2, book.name, ext.toJson());
                    DialogHelper.showToast(R.string.hint_pin);
                }
            }
        }

    }
}

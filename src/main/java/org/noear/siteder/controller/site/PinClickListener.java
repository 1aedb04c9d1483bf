/*
 * Pins the current book to the launcher. Once both the section state and the source are loaded,
 * the loaded title and cover are copied into the stored record. A shortcut is then created under
 * the book's title, carrying its url, logo and name as JSON, unless one with that title already
 * exists.
 */
package org.noear.siteder.controller.site;

import android.text.TextUtils;
import android.view.View;

import data.json.JsonNode;
import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.utils.ShortcutUtil;

final class PinClickListener implements View.OnClickListener {
    private final BookDetailFragment fragment;

    private PinClickListener(BookDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(BookDetailFragment fragment) {
        return new PinClickListener(fragment);
    }

    @Override
    public final void onClick(View v) {
        if (this.fragment.bookState != null && this.fragment.bookDetail != null) {
            // Empty loaded values leave the stored title and logo as they were.
            if (!TextUtils.isEmpty(this.fragment.bookState.title)) {
                this.fragment.bookRecord.title = this.fragment.bookState.title;
            }
            if (!TextUtils.isEmpty(this.fragment.bookState.cover)) {
                this.fragment.bookRecord.logo = this.fragment.bookState.cover;
            }
            BookConfigDao bookRecord = this.fragment.bookRecord;
            if ((this.fragment.bookDetail != null) && (bookRecord != null) && (bookRecord.title != null)) {
                // An existing shortcut with the same title ends the click with no toast.
                if (ShortcutUtil.exists(this.fragment.activity, bookRecord.title)) {
                    return;
                }
                JsonNode configuration = new JsonNode();
                configuration.set("url", bookRecord.url);
                configuration.set("logo", bookRecord.logo);
                configuration.set("name", bookRecord.title);
                ShortcutUtil.create(this.fragment.activity, 2, bookRecord.title, configuration.toJson());
                DialogHelper.showToast(R.string.hint_pin);
            }
        }
    }
}

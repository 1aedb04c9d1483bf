/*
 * Click handler that opens a link page for the owner's current book state. The page takes the
 * state's bookUrl as its URL and, as its type, the dtype of the book node that the record's url
 * selects.
 */
package org.noear.siteder.controller.site;

import android.text.TextUtils;
import android.view.View;

import org.noear.siteder.Navigator;
import org.noear.siteder.model.LinkPage;

final class LinkPageClickListener implements View.OnClickListener {
    final SiteBookFragment owner;

    LinkPageClickListener(SiteBookFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The click does nothing when there is no book state or when its bookUrl is null or empty.
        if (owner.bookState != null &&
                !TextUtils.isEmpty(owner.bookState.bookUrl)) {
            String bookUrl = owner.bookState.bookUrl;
            int currentType = owner.bookDetail.
                    getBookNode(owner.bookRecord.url).
                    dtype;
            LinkPage page = new LinkPage();
            page.url = bookUrl;
            page.type = currentType;
            Navigator.openLinkPage(owner, page);
        }
    }
}

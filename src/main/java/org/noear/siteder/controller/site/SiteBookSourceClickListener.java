/*
 * Opens the book's source url through Navigator.openUrl when the footer source link is tapped. The
 * url comes from bookInfo.getSourceUrl with the current plugin.
 */
package org.noear.siteder.controller.site;

import android.view.View;

import org.noear.siteder.Navigator;

final class SiteBookSourceClickListener implements View.OnClickListener {
    private final SiteBookDetailFragment owner;

    private SiteBookSourceClickListener(SiteBookDetailFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(SiteBookDetailFragment owner) {
        return new SiteBookSourceClickListener(owner);
    }

    @Override
    public final void onClick(View view) {
        // Without a book record the tap does nothing. addin may still be null when it is passed to
        // getSourceUrl.
        if(owner.bookInfo != null) {
            Navigator.openUrl(owner.activity, owner.bookInfo.getSourceUrl(owner.addin));
        }

    }
}

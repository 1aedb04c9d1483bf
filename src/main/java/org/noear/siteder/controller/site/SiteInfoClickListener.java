/*
 * Click handler that opens the site dialog for the fragment it was created for, passing that
 * fragment's book detail as read at click time.
 */
package org.noear.siteder.controller.site;

import android.view.View;

import org.noear.siteder.dao.entity.SiteInfoDialog;

final class SiteInfoClickListener implements View.OnClickListener {
    final SiteBookFragment owner;

    SiteInfoClickListener(SiteBookFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        SiteInfoDialog.showSiteDialog(owner, owner.bookDetail);
    }
}

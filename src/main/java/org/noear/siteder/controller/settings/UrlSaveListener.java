/*
 * Save button handler that runs saveUrl, which validates and stores the typed URL and updates the
 * history.
 */
package org.noear.siteder.controller.settings;

import android.view.View;

final class UrlSaveListener implements View.OnClickListener {
    final UrlCenterFragment owner;

    UrlSaveListener(UrlCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.saveUrl();
    }
}

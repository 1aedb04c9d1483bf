/*
 * Reset button handler: clears the saved center URL and the input, leaves the history untouched,
 * then posts the change and offers to go home.
 */
package org.noear.siteder.controller.settings;

import android.view.View;

import org.noear.siteder.dao.ThemeManager;

final class UrlResetListener implements View.OnClickListener {
    final UrlCenterFragment owner;

    UrlResetListener(UrlCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ThemeManager.setString("addint_center", "");
        owner.urlInput.setText("");
        owner.showBackDialog();
    }
}

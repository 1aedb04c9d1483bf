/*
 * Click handler for the about screen's link text: opens a fixed web address through Navigator,
 * using the owning fragment's activity.
 */
package org.noear.siteder.controller.settings;

import android.view.View;

import org.noear.siteder.Navigator;

final class AboutLinkListener implements View.OnClickListener {
    final AboutFragment owner;

    AboutLinkListener(AboutFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Navigator.openUrl(this.owner.activity, "http://app.example");
    }
}

/*
 * Settings-screen click handler that pushes a new AboutFragment through Navigator on every click,
 * passing the owning settings fragment.
 */
package org.noear.siteder.controller.settings;

import android.view.View;

import org.noear.siteder.Navigator;

final class OpenAboutListener implements View.OnClickListener {
    final OtherSettingsFragment owner;

    OpenAboutListener(OtherSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Navigator.showFragment(this.owner, new AboutFragment());
    }
}

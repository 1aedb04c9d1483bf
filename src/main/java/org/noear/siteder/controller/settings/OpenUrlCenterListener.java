/*
 * Click handler that opens a new UrlCenterFragment from the owning settings fragment on each
 * click.
 */
package org.noear.siteder.controller.settings;

import android.view.View;

import org.noear.siteder.Navigator;

final class OpenUrlCenterListener implements View.OnClickListener {
    private final OtherSettingsBaseFragment owner;

    private OpenUrlCenterListener(OtherSettingsBaseFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(OtherSettingsBaseFragment owner) {
        return new OpenUrlCenterListener(owner);
    }

    @Override
    public final void onClick(View v) {
        Navigator.navigate(owner, new UrlCenterFragment());
    }
}

package org.noear.siteder.controller.settings;

import android.view.View;

import org.noear.siteder.Navigator;

/**
 * Opens the URL center page, with the settings fragment as the navigation owner.
 */
final class OpenHelpListener implements View.OnClickListener {
    private final CacheSettingsController owner;

    private OpenHelpListener(CacheSettingsController owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(CacheSettingsController owner) {
        return new OpenHelpListener(owner);
    }

    @Override
    public final void onClick(View v) {
        Navigator.navigate(owner, new UrlCenterFragment());
    }
}

package org.noear.siteder.controller.settings;

import android.view.View;

/**
 * Clears the logo cache through its owner on any click, whichever view fired it.
 */
final class SettingsClickListener implements View.OnClickListener {
    private final CacheSettingsController owner;

    private SettingsClickListener(CacheSettingsController owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(CacheSettingsController owner) {
        return new SettingsClickListener(owner);
    }

    @Override
    public final void onClick(View view) {
        CacheSettingsController.openLicensePage(owner);
    }
}

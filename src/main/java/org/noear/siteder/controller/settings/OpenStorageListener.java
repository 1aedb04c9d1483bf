package org.noear.siteder.controller.settings;

import android.view.View;

/**
 * Opens the storage folder page through its owner on any click, whichever view fired it.
 */
final class OpenStorageListener implements View.OnClickListener {
    private final OtherSettingsBaseFragment owner;

    private OpenStorageListener(OtherSettingsBaseFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(OtherSettingsBaseFragment owner) {
        return new OpenStorageListener(owner);
    }

    @Override
    public final void onClick(View view) {
        OtherSettingsBaseFragment.openStoragePage(owner);
    }
}

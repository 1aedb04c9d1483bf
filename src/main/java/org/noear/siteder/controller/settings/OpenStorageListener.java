package org.noear.siteder.controller.settings;

import android.view.View;

/**
 * Opens the storage folder page through its owner on any click, whichever view fired it.
 */
final class OpenStorageListener implements View.OnClickListener {
    private final CacheSettingsController owner;

    private OpenStorageListener(CacheSettingsController owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(CacheSettingsController owner) {
        return new OpenStorageListener(owner);
    }

    @Override
    public final void onClick(View view) {
        CacheSettingsController.openStoragePage(owner);
    }
}

package org.noear.siteder.controller.settings;

import android.view.View;

import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ThemeManager;

final class StorageResetListener implements View.OnClickListener {
    final StorageFragment owner;

    StorageResetListener(StorageFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        StorageBaseFragment owner = this.owner;
        // Does nothing unless a custom path is set. Otherwise it clears the path so the default
        // directory applies again.
        if (ThemeManager.hasStoragePath()) {
            ThemeManager.setStoragePath("");
            owner.pathInput.setText(ThemeManager.getStoragePath());
            owner.pathInput.setHint(ThemeManager.getStorageDir().getAbsolutePath());
            owner.saveStoragePath("");
            DialogHelper.showToast(R.string.hint_app_restart);
        }
    }
}

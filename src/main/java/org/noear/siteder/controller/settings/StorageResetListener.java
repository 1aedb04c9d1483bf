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
        // Does nothing unless a custom path is set. Otherwise it clears the path so the default
        // directory applies again; a failed move keeps the custom one.
        if (ThemeManager.hasStoragePath()) {
            if (!owner.saveStoragePath("")) {
                DialogHelper.showToastText("文件移动失败");
                return;
            }
            owner.pathInput.setText(ThemeManager.getStoragePath());
            owner.pathInput.setHint(ThemeManager.getStorageDir().getAbsolutePath());
            DialogHelper.showToast(R.string.hint_app_restart);
        }
    }
}

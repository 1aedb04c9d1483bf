/*
 * Handles the storage save button. It trims the typed path, rejects empty input and makes sure
 * write permission is held. It then applies the path through saveStoragePath and reports the
 * outcome by toast.
 */
package org.noear.siteder.controller.settings;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.io.File;

import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ThemeManager;

final class StorageSaveListener implements View.OnClickListener {
    final StorageFragment owner;

    StorageSaveListener(StorageFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        String path = owner.pathInput.getText().toString().trim();
        // Input of only spaces trims to empty and is rejected here.
        if (TextUtils.isEmpty(path)) {
            DialogHelper.showToast(R.string.hint_input);
            return;
        }

        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        Activity activity = owner.activity;
        boolean granted = true;
        // Below Android 6.0 the runtime check is skipped. Without the permission, this click only
        // asks for it with request code 125 and saves nothing; the user must tap save again once
        // it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (activity.checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED)) {
            activity.requestPermissions(permissions, 125);
            granted = false;
        }
        if (granted) {
            // Only an existing location is accepted. The hint then shows the newly resolved
            // directory; a failed move keeps the old one.
            if (new File(path).exists()) {
                if (!owner.saveStoragePath(path)) {
                    DialogHelper.showToastText("文件移动失败");
                    return;
                }
                owner.pathInput.setHint(ThemeManager.getStorageDir().getAbsolutePath());
                DialogHelper.showToast(R.string.hint_app_restart);
            } else {
                DialogHelper.showToastText("存储位置不存在");
            }
        }
    }
}

package org.noear.siteder.controller.settings;

import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;

import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.dao.ThemeManager;

public class StorageBaseFragment extends BaseFragment {

    EditText pathInput;
    CheckBox moveFileCheck;

    /**
     * With the move box checked, the old directory is captured before the path changes and then
     * renamed to the new one. A failed rename puts the old path back and returns false.
     */
    final boolean saveStoragePath(String newPath) {
        if (moveFileCheck.isChecked()) {
            String oldPath = ThemeManager.getStoragePath();
            File oldDir = ThemeManager.getStorageDir();
            ThemeManager.setStoragePath(newPath);
            File newDir = ThemeManager.getStorageDir();

            if (!oldDir.renameTo(newDir)) {
                ThemeManager.setStoragePath(oldPath);
                return false;
            }
        } else {
            ThemeManager.setStoragePath(newPath);
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        pathInput.setText(ThemeManager.getStoragePath());
        // The hint shows the directory currently in effect.
        pathInput.setHint(ThemeManager.getStorageDir().getAbsolutePath());
    }
}

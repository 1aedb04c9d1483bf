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
     * renamed to the new one.
     */
    final void saveStoragePath(String newPath) {
        if (moveFileCheck.isChecked()) {
            File oldDir = ThemeManager.getStorageDir();
            ThemeManager.setStoragePath(newPath);
            File newDir = ThemeManager.getStorageDir();

            oldDir.renameTo(newDir);
        } else {
            ThemeManager.setStoragePath(newPath);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        pathInput.setText(ThemeManager.getStoragePath());
        // The hint shows the directory currently in effect.
        pathInput.setHint(ThemeManager.getStorageDir().getAbsolutePath());
    }
}

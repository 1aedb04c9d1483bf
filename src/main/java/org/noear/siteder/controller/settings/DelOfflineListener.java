/*
 * Click handler that wipes all offline data once the user confirms. After a 100 ms delay it clears
 * the offline store, the download task and section records, the download manager and the image
 * caches, in that order. It then dismisses the loading popup and shows the deleted toast.
 */
package org.noear.siteder.controller.settings;

import android.view.View;

import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.OfflineStore;
import org.noear.siteder.dao.db.BookDownloadDao;
import org.noear.siteder.utils.ThreadUtil;

final class DelOfflineListener implements View.OnClickListener {
    private final OtherSettingsBaseFragment owner;

    private DelOfflineListener(OtherSettingsBaseFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(OtherSettingsBaseFragment owner) {
        return new DelOfflineListener(owner);
    }

    @Override
    public final void onClick(View v) {
        DialogHelper.showConfirmDialog(owner.activity, R.string.dialog_txt_del_all_offline, R.string.btn_ok, R.string.btn_cancel, did -> {
            if (did) {
                DialogHelper.showLoadingText(owner.activity, R.string.hint_do_del);
                ThreadUtil.runDelayed(100, () -> {
                    OfflineStore.clear();
                    // The records are cleared before the runner is reset.
                    BookDownloadDao.clearTasks(); BookDownloadDao.clearSections();
                    // The manager is reset only after the offline store and the records it works
                    // from are empty.
                    org.noear.siteder.dao.DownloadManager.clear();
                    ImageLoaderHelper.clearCaches();
                    DialogHelper.dismissPopup(owner.activity);
                    DialogHelper.showToast(R.string.state_del);
                });
            }
        });
    }
}

/*
 * Asks for confirmation, then deletes every downloaded book that BookDownloadDao.getAll returns,
 * behind a loading popup. A TaskCounter that starts at 0 done, with a total equal to the list
 * size, is handed to a BatchDeleteTask along with the list and a completion callback. That
 * callback dismisses the popup and shows the deleted toast. An empty list gives a total of 0.
 */
package org.noear.siteder.controller.settings;

import android.view.View;

import common.util.callback.OnCompletionListener;
import common.lib.callback.TaskCounter;

import org.noear.siteder.R;
import org.noear.siteder.models.CollectionItem;
import org.noear.siteder.dao.BatchDeleteTask;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.db.BookDownloadDao;

import java.util.List;

final class DelAllCacheListener implements View.OnClickListener {
    private final OtherSettingsBaseFragment owner;

    private DelAllCacheListener(OtherSettingsBaseFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(OtherSettingsBaseFragment owner) {
        return new DelAllCacheListener(owner);
    }

    @Override
    public final void onClick(View v) {
        // Nothing happens unless the dialog reports true.
        DialogHelper.showConfirmDialog(owner.activity, R.string.dialog_txt_del_all_cache, R.string.btn_ok, R.string.btn_cancel, did -> {
            if (did) {
                DialogHelper.showLoadingText(owner.activity, R.string.hint_do_del);

                OnCompletionListener callback = () -> {
                    DialogHelper.dismissPopup(owner.activity);
                    DialogHelper.showToast(R.string.state_del);
                };

                List<CollectionItem> list = BookDownloadDao.getAll();
                TaskCounter counter = new TaskCounter();
                counter.done = 0;
                counter.total = list.size();

                BatchDeleteTask task = new BatchDeleteTask(counter, callback, list);
                // The counter and the task refer to each other, so the counter is linked to the
                // task before start is called.
                counter.task = task;
                task.start();
            }
        });
    }
}

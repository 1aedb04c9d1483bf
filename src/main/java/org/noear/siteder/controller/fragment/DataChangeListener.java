/*
 * Download listener for CollectionPage that turns DownloadManager events into grid updates. Tag 11
 * only shows a toast. Tag 2 reloads all rows from the database. Any other tag copies progress,
 * message and status onto the row with the task's id. The grid is redrawn after every event except
 * tag 11.
 */
package org.noear.siteder.controller.fragment;

import common.lib.callback.TaskCounter;

import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.DownloadListener;
import org.noear.siteder.dao.db.BookDownloadDao;
import org.noear.siteder.models.CollectionItem;
import org.noear.siteder.model.Section;

final class DataChangeListener implements DownloadListener {
    private final CollectionPage owner;

    DataChangeListener(CollectionPage owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(TaskCounter queue, CollectionItem task, Section section, Integer tag, Integer act, Integer msg) {
        if (tag == 11) {
            DialogHelper.showToast(R.string.hint_down_wifi);
        } else {
            if (tag != 2) {
                for (CollectionItem row : this.owner.items) {
                    // Only the first row whose id matches is updated; if no row matches, the grid
                    // is redrawn unchanged.
                    if (row.id == task.id) {
                        row.progress = queue;
                        row.message = msg;
                        row.status = act;
                        break;
                    }
                }
            } else {
                // The list is reloaded and handed back to the adapter, so rows added or removed by
                // the manager appear.
                this.owner.items = BookDownloadDao.getAll();
                this.owner.adapter.items = this.owner.items;
            }

            this.owner.adapter.notifyDataSetChanged();
        }
    }
}

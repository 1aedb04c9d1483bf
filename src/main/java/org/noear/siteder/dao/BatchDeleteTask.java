/*
 * Background thread that deletes download records one at a time. For each item it stops the item's
 * task. It then removes either the whole book's cached pages, engine cache and records, or one
 * section's. Each finished item is counted, and the completion callback is posted on the main
 * thread at the end.
 */
package org.noear.siteder.dao;

import android.os.Handler;
import android.os.Looper;

import common.lib.callback.TaskCounter;
import common.util.callback.OnCompletionListener;

import org.noear.siteder.dao.db.BookDownloadDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.models.CollectionItem;

import java.util.ArrayList;
import java.util.List;

// 逐条删除下载记录及其离线数据
public class BatchDeleteTask extends Thread {
    private final TaskCounter counter;
    private final OnCompletionListener done;
    private final List<CollectionItem> list;

    public BatchDeleteTask(TaskCounter counter, OnCompletionListener done, List<CollectionItem> list) {
        this.counter = counter;
        this.done = done;
        // Copied, so the caller may change its list while the thread runs.
        this.list = new ArrayList<>(list);
    }

    @Override
    public void run() {
        for (CollectionItem item : list) {
            // stopTask only flags the item if it is the download running now.
            DownloadManager.stopTask(item.id);
            if (item.wholeBook) {
                for (String page : BookDownloadDao.getPages(item.bookUrl, null)) {
                    ImageLoaderHelper.removeFromDiskCache(page);
                }
                ActionResult.clearCache(item.bookUrl);
                BookDownloadDao.deleteTasks(item.bookUrl, null);
                BookDownloadDao.deleteSections(item.bookUrl, null);
            } else {
                BookActions.removeSection(item.bookUrl, item.sectionUrl);
                BookDownloadDao.deleteTasks(item.bookUrl, item.sectionUrl);
                BookDownloadDao.deleteSections(item.bookUrl, item.sectionUrl);
            }
            // counter.done is raised on this worker thread, not on the main thread.
            counter.done++;
        }

        new Handler(Looper.getMainLooper()).post(done::onComplete);
    }
}

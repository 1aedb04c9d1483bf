/*
 * Background thread that checks each given favorite book for new chapters. For each book it finds
 * the source, starts loading the book node on the main thread, and blocks until the result arrives
 * or 60 seconds pass. On success it saves the section count and update time and refreshes isNew.
 * Progress is counted and reported on the main thread after every book, whether or not the check
 * succeeded.
 */
package org.noear.siteder.core.task;

import android.os.Handler;
import android.os.Looper;

import common.func.callback.Callback;
import common.lib.callback.TaskCounter;

import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.data.model.FavoritesStore;
import org.noear.siteder.model.BookDetail;
import org.noear.siteder.model.BookModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// 检查收藏的书是否有新章节
public class CheckTask extends Thread {
    private final FavoritesStore store;
    private final TaskCounter progress;
    private final Callback<TaskCounter> onProgress;
    private final List<BookModel> list;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CheckTask(FavoritesStore store, TaskCounter progress, Callback<TaskCounter> onProgress, List<BookModel> list) {
        this.store = store;
        this.progress = progress;
        this.onProgress = onProgress;
        // Copied, so later changes to the caller's list do not alter which books this run visits.
        this.list = new ArrayList<>(list);
    }

    @Override
    public void run() {
        for (BookModel item : list) {
            check(item);
            // progress.done is changed only on the main thread, in the same step as the callback.
            handler.post(() -> {
                progress.done++;
                onProgress.run(progress);
            });
        }
    }

    private void check(BookModel item) {
        ActionResult source = SourceApi.findSource(item.url);
        if (source == null) {
            return;
        }

        BookConfigDao record = new BookConfigDao(item.url, item.title, item.coverUrl);
        BookDetail detail = new BookDetail(source, record);
        CountDownLatch latch = new CountDownLatch(1);
        int[] code = {0};
        // loadNode is started on the main looper, and the latch lets this worker wait for its
        // result code.
        handler.post(() -> source.loadNode(detail, true, item.url, source.getBookNode(item.url), rst -> {
            code[0] = rst;
            latch.countDown();
        }));

        try {
            // If 60 seconds pass first, code[0] is still 0 and the book is skipped.
            latch.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return;
        }

        // Only result 1 counts as success. Any other code leaves the book's fields as they were.
        if (code[0] == 1) {
            int count = detail.getSectionCount();
            BookLikeDao.saveCheck(item.url, count, detail.updateTime);
            item.isNew = BookLikeDao.isNew(item.url);
            if (detail.updateTime != null) {
                item.updateTime = detail.updateTime;
            }
        }
    }
}

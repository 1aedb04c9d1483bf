/*
 * Runs the download queue one task at a time. run takes the next task from the database, checks
 * the Wi-Fi setting and the source, and makes a Run current. The Run loads the chapter list,
 * counts the sections that have a url as its target and drives a ChapterLoadTask through them,
 * receiving each result in update. When all targeted sections are done or failed, or a stop is
 * seen, finish saves and reports the status and posts run again. Stops travel through the stopped
 * set and the current field.
 */
package org.noear.siteder.dao;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import common.func.callback.LoopState;
import common.lib.callback.TaskCounter;

import org.noear.siteder.App;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.db.BookDownloadDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.model.Book;
import org.noear.siteder.model.BookDetail;
import org.noear.siteder.model.Section;
import org.noear.siteder.models.CollectionItem;
import org.noear.siteder.utils.ThreadUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs the queued download tasks one after another (tasks with status 0, in id order). Status: 0
 * running or queued, 1 error, 2 paused, 9 done.
 */
public final class DownloadManager {
    public static DownloadListener listener;

    /**
     * Synchronized because stopTask is also called from the deletion thread.
     */
    private static final Set<Integer> stopped = Collections.synchronizedSet(new HashSet<>());
    /**
     * done counts the tasks finished so far, and total is done plus the running task. Both are
     * reset to 0 when the queue is empty or cleared.
     */
    private static final TaskCounter queue = new TaskCounter();
    private static Run current;

    // 一个任务的运行状态
    private static final class Run implements PageUpdater, StopChecker {
        final CollectionItem task;
        final ActionResult source;
        final Book book = new Book();
        BookDetail detail;
        int doneSections;
        int errors;
        int target;
        boolean finished;

        Run(CollectionItem task, ActionResult source) {
            this.task = task;
            this.source = source;
            book.name = task.title;
            book.url = task.bookUrl;
            book.logo = task.logo;
            book.author = task.author;
        }

        @Override
        public boolean isStopped(Book b) {
            // A run also counts as stopped once it is no longer current, for example after clear.
            return stopped.contains(task.id) || current != this;
        }

        @Override
        public void update(LoopState state, Section chapter, Integer status, Integer value, Integer extra) {
            // Results that arrive after finish, or from a replaced run, are ignored.
            if (finished || current != this) {
                return;
            }

            switch (status) {
                case 1:
                    // 整本书按章节计数，单个章节按图片计数
                    if (!task.wholeBook) {
                        task.doneSize = value;
                        task.totalSize = extra;
                        BookDownloadDao.updateTask(task);
                    }
                    report(task, chapter, 2, value, extra);
                    return;
                case 2:
                    doneSections++;
                    // The section succeeded. It is stored with state 9 and its page count, and
                    // reported as complete.
                    BookDownloadDao.addSection(task.bookKey, task.bookUrl, chapter.url, chapter.getId(), 9, extra);
                    report(task, chapter, 2, extra, extra);
                    break;
                // Status 3 comes from a skipped section. It counts as done without a record.
                case 3:
                    doneSections++;
                    break;
                // The loader saw a stop, so the task is saved as paused (2).
                case 12:
                    finish(2);
                    return;
                default:
                    // Any other status is an error, and the section is stored with state 1.
                    errors++;
                    BookDownloadDao.addSection(task.bookKey, task.bookUrl, chapter.url, chapter.getId(), 1, 0);
                    break;
            }

            if (task.wholeBook) {
                task.doneSize = doneSections;
                task.totalSize = target;
                BookDownloadDao.updateTask(task);
            }

            // Example: with a target of 5, four done plus one error finishes as 1, and five done
            // finishes as 9.
            if (doneSections + errors >= target) {
                finish(errors > 0 ? 1 : 9);
            }
        }

        void start() {
            BookConfigDao record = task.getRecord();
            detail = new BookDetail(source, record);

            // 单个章节也从书页取章节，使其 id 是它在书中的位置
            if (source.getBookDtype(task.bookUrl) != 4) {
                detail.prepare();
                source.loadNode(detail, false, task.bookUrl, source.getBookNode(task.bookUrl), code -> {
                    if (current != this) {
                        return;
                    }
                    if (code == 1) {
                        if (!task.wholeBook) {
                            // Only the section matching sectionUrl remains. If none matches, the
                            // target is 0 and the task finishes as done.
                            detail.sections.removeIf(s -> !task.sectionUrl.equals(s.url));
                        }
                        loop();
                    } else {
                        finish(1);
                    }
                });
            } else {
                // For dtype 4 no chapter list is loaded. One section is built from the task, using
                // the book url when the whole book is wanted.
                Section section = new Section();
                section.url = task.wholeBook ? task.bookUrl : task.sectionUrl;
                section.name = task.note;
                detail.setSection(section);
                loop();
            }
        }

        void loop() {
            int count = detail.getSectionCount();
            target = 0;
            for (int i = 0; i < count; i++) {
                if (!TextUtils.isEmpty(detail.getSection(i).url)) {
                    target++;
                }
            }
            if (target == 0) {
                finish(9);
                return;
            }

            LoopState state = new LoopState();
            state.index = 0;
            state.count = count;
            ChapterLoadTask step = new ChapterLoadTask(state, detail, this, book, this, source);
            state.next = step;
            step.onComplete();
        }

        void finish(int status) {
            // A second call does nothing, and neither does a call after clear has set finished.
            if (finished) {
                return;
            }
            finished = true;
            stopped.remove(task.id);
            task.status = status;
            task.finished = status == 9;
            BookDownloadDao.updateTask(task);
            report(task, null, 1, status, task.message);

            if (current == this) {
                current = null;
                // The task is counted as done, and run is posted to pick up the next queued task.
                queue.done++;
                ThreadUtil.post(10, DownloadManager::run);
            }
        }
    }

    private static void report(CollectionItem task, Section section, int code, Integer a, Integer b) {
        // Read once into a local, so the listener cannot turn null between the check and the call.
        DownloadListener l = listener;
        if (l != null) {
            l.onChanged(queue, task, section, code, a, b);
        }
    }

    private static boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // 开始（或继续）执行下载队列
    public static void run() {
        if (current != null) {
            return;
        }

        CollectionItem task = BookDownloadDao.next();
        if (task == null) {
            queue.done = 0;
            queue.total = 0;
            return;
        }

        // With Wi-Fi-only on and no Wi-Fi, code 11 is reported and the queue stops here until run
        // is called again.
        if (WifiOnlySetting.isWifiOnlyDown() && !isWifi()) {
            report(task, null, 11, 0, 0);
            return;
        }

        ActionResult source = SourceApi.findSource(task.sourceUrl);
        // A task with no known source is marked as error (1), and the queue moves on.
        if (source == null) {
            task.status = 1;
            BookDownloadDao.updateTask(task);
            report(task, null, 1, 1, task.message);
            ThreadUtil.post(10, DownloadManager::run);
            return;
        }

        // Example: after 3 finished tasks, total becomes 4.
        queue.total = queue.done + 1;
        current = new Run(task, source);
        report(task, null, 1, 0, task.message);
        current.start();
    }

    public static void start(CollectionItem item) {
        stopped.remove(item.id);
        // Status 0 makes the task eligible for BookDownloadDao.next again. run does nothing while
        // another task is current.
        BookDownloadDao.setStatus(item.id, 0);
        item.status = 0;
        run();
    }

    public static void stop(CollectionItem item) {
        stopTask(item.id);
        BookDownloadDao.setStatus(item.id, 2);
        item.status = 2;
    }

    static void stopTask(int id) {
        Run run = current;
        if (run != null && run.task.id == id) {
            stopped.add(id);
        }
    }

    // 停止所有下载
    public static void clear() {
        Run run = current;
        if (run != null) {
            stopped.add(run.task.id);
            // finished is set directly, so this task's status is neither saved nor reported, and
            // run is not posted again.
            run.finished = true;
        }
        current = null;
        queue.done = 0;
        queue.total = 0;
    }
}

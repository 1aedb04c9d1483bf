/*
 * Keeps download state in three SQLite tables: download_task is the work queue, download_section
 * records stored sections, and download_page lists the image URLs saved for them. add enqueues or
 * re-queues a task and then wakes DownloadManager. next hands out queued tasks oldest first, and
 * updateTask and setStatus write their progress back. Status 9 marks a finished row, both for
 * tasks and for sections. The lookup and delete helpers accept either a book key or a book URL
 * because the task and section tables store both.
 */
package org.noear.siteder.dao.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.noear.siteder.dao.DownloadManager;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.models.CollectionItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BookDownloadDao {
    // book 参数可以是书的 key，也可以是书的 url
    private static final String BOOK_WHERE = "(book_key=? OR book_url=?)";

    public static void add(BookConfigDao b, ActionResult s, String url, String name, boolean wholeBook) {
        String bookUrl = b.bookUrl();
        SQLiteDatabase db = DbHelper.db();
        Cursor c = db.query("download_task", new String[]{"id"}, "book_url=? AND section_url=?",
                new String[]{bookUrl, url}, null, null, null);
        try {
            // An existing task for the same book URL and section URL is reset to status 0 instead
            // of being inserted twice.
            if (c.moveToFirst()) {
                ContentValues cv = new ContentValues();
                cv.put("status", 0);
                db.update("download_task", cv, "id=?", new String[]{String.valueOf(c.getInt(0))});
                // Returns early after waking the downloader, so the existing row keeps its other
                // columns.
                DownloadManager.run();
                return;
            }
        } finally {
            c.close();
        }

        ContentValues cv = new ContentValues();
        cv.put("book_key", b.getKey());
        cv.put("book_url", bookUrl);
        // source_url is filled with the book URL too, not a separate value.
        cv.put("source_url", bookUrl);
        cv.put("section_url", url);
        cv.put("title", b.bookTitle());
        cv.put("name", name);
        cv.put("logo", b.bookLogo());
        // The source's author takes precedence over the book's whenever a source is passed.
        cv.put("author", s != null ? s.author : b.author);
        cv.put("whole_book", wholeBook ? 1 : 0);
        cv.put("status", 0);
        cv.put("done_size", 0);
        cv.put("total_size", 0);
        cv.put("create_time", System.currentTimeMillis());
        db.insert("download_task", null, cv);

        DownloadManager.run();
    }

    private static CollectionItem readItem(Cursor c) {
        CollectionItem item = new CollectionItem();
        item.id = c.getInt(c.getColumnIndexOrThrow("id"));
        item.bookKey = c.getString(c.getColumnIndexOrThrow("book_key"));
        item.bookUrl = c.getString(c.getColumnIndexOrThrow("book_url"));
        item.sourceUrl = c.getString(c.getColumnIndexOrThrow("source_url"));
        item.sectionUrl = c.getString(c.getColumnIndexOrThrow("section_url"));
        // url mirrors sectionUrl, and note carries the name column.
        item.url = item.sectionUrl;
        item.title = c.getString(c.getColumnIndexOrThrow("title"));
        item.note = c.getString(c.getColumnIndexOrThrow("name"));
        item.logo = c.getString(c.getColumnIndexOrThrow("logo"));
        item.author = c.getString(c.getColumnIndexOrThrow("author"));
        item.wholeBook = c.getInt(c.getColumnIndexOrThrow("whole_book")) > 0;
        item.status = c.getInt(c.getColumnIndexOrThrow("status"));
        // Only status 9 counts as finished.
        item.finished = item.status == 9;
        item.doneSize = c.getInt(c.getColumnIndexOrThrow("done_size"));
        item.totalSize = c.getInt(c.getColumnIndexOrThrow("total_size"));
        // A NULL message column leaves the item's default value in place.
        if (!c.isNull(c.getColumnIndexOrThrow("message"))) {
            item.message = c.getInt(c.getColumnIndexOrThrow("message"));
        }
        return item;
    }

    public static List<CollectionItem> getAll() {
        List<CollectionItem> list = new ArrayList<>();
        Cursor c = DbHelper.db().query("download_task", null, null, null, null, null, "id");
        try {
            while (c.moveToNext()) {
                list.add(readItem(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static CollectionItem get(int id) {
        // Null when no task has this id.
        Cursor c = DbHelper.db().query("download_task", null, "id=?", new String[]{String.valueOf(id)}, null, null, null);
        try {
            return c.moveToFirst() ? readItem(c) : null;
        } finally {
            c.close();
        }
    }

    // 下一个等待下载的任务
    public static CollectionItem next() {
        // Lowest id among tasks at status 0, limited to one row, so the queue runs first-in,
        // first-out.
        Cursor c = DbHelper.db().query("download_task", null, "status=0", null, null, null, "id", "1");
        try {
            return c.moveToFirst() ? readItem(c) : null;
        } finally {
            c.close();
        }
    }

    public static void updateTask(CollectionItem task) {
        ContentValues cv = new ContentValues();
        cv.put("status", task.status);
        cv.put("done_size", task.doneSize);
        cv.put("total_size", task.totalSize);
        // Writes progress for the row with task.id; the other columns are untouched.
        cv.put("message", task.message);
        DbHelper.db().update("download_task", cv, "id=?", new String[]{String.valueOf(task.id)});
    }

    public static void setStatus(int id, int status) {
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        DbHelper.db().update("download_task", cv, "id=?", new String[]{String.valueOf(id)});
    }

    public static boolean isDownloaded(BookConfigDao b, String url) {
        String[] args = {b.getKey(), url};
        // Binds the book's key to book_key and url to book_url, and looks in both the queue and
        // the section table.
        return count("download_task", BOOK_WHERE, args) > 0 || count("download_section", BOOK_WHERE, args) > 0;
    }

    public static boolean exists(String bookUrl, String sectionUrl) {
        // bookUrl fills both placeholders, so either a key or a URL finds the section, but only
        // once it has reached status 9.
        return count("download_section", BOOK_WHERE + " AND section_url=? AND status=9",
                new String[]{bookUrl, bookUrl, sectionUrl}) > 0;
    }

    private static int count(String table, String where, String[] args) {
        Cursor c = DbHelper.db().query(table, new String[]{"count(*)"}, where, args, null, null, null);
        try {
            // Falls back to 0 if no row comes back.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public static Set<Integer> loadIds(BookConfigDao b) {
        Set<Integer> ids = new HashSet<>();
        // Only finished sections; the set collapses repeated section ids.
        Cursor c = DbHelper.db().query("download_section", new String[]{"section_id"}, BOOK_WHERE + " AND status=9",
                new String[]{b.getKey(), b.bookUrl()}, null, null, null);
        try {
            while (c.moveToNext()) {
                ids.add(c.getInt(0));
            }
        } finally {
            c.close();
        }
        return ids;
    }

    public static void addSection(String bookKey, String bookUrl, String sectionUrl, int sectionId, int status, int pageCount) {
        ContentValues cv = new ContentValues();
        cv.put("book_key", bookKey);
        cv.put("book_url", bookUrl);
        cv.put("section_url", sectionUrl);
        cv.put("section_id", sectionId);
        cv.put("status", status);
        cv.put("page_count", pageCount);
        cv.put("update_time", System.currentTimeMillis());
        // A row that clashes on a unique constraint is replaced by this one.
        DbHelper.db().insertWithOnConflict("download_section", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void addPage(String bookUrl, String sectionUrl, String pageUrl) {
        ContentValues cv = new ContentValues();
        cv.put("book_url", bookUrl);
        cv.put("section_url", sectionUrl);
        cv.put("page_url", pageUrl);
        // A page that clashes with an existing row is skipped, keeping the first record.
        DbHelper.db().insertWithOnConflict("download_page", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }

    // 已下载的图片地址（sectionUrl 为 null 时是整本书的）
    public static List<String> getPages(String bookUrl, String sectionUrl) {
        List<String> list = new ArrayList<>();
        Cursor c;
        if (sectionUrl == null) {
            c = DbHelper.db().query("download_page", new String[]{"page_url"}, "book_url=?",
                    new String[]{bookUrl}, null, null, null);
        } else {
            c = DbHelper.db().query("download_page", new String[]{"page_url"}, "book_url=? AND section_url=?",
                    new String[]{bookUrl, sectionUrl}, null, null, null);
        }
        try {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static List<String> getAllPages() {
        List<String> list = new ArrayList<>();
        // Every saved page URL across all books, with no ordering requested.
        Cursor c = DbHelper.db().query("download_page", new String[]{"page_url"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static void deleteTasks(String book, String sectionUrl) {
        // A null section URL removes every task of the book.
        if (sectionUrl == null) {
            DbHelper.db().delete("download_task", BOOK_WHERE, new String[]{book, book});
        } else {
            DbHelper.db().delete("download_task", BOOK_WHERE + " AND section_url=?", new String[]{book, book, sectionUrl});
        }
    }

    public static void deleteSections(String book, String sectionUrl) {
        SQLiteDatabase db = DbHelper.db();
        List<String> urls = new ArrayList<>();
        // The book URLs are gathered first because download_page has no key column; once the
        // section rows are deleted, they could no longer be found.
        Cursor c = db.query("download_section", new String[]{"DISTINCT book_url"}, BOOK_WHERE,
                new String[]{book, book}, null, null, null);
        try {
            while (c.moveToNext()) {
                urls.add(c.getString(0));
            }
        } finally {
            c.close();
        }

        if (sectionUrl == null) {
            db.delete("download_section", BOOK_WHERE, new String[]{book, book});
            for (String url : urls) {
                db.delete("download_page", "book_url=?", new String[]{url});
            }
            // Also deletes by book itself, which covers a URL that has pages but no section rows
            // left.
            db.delete("download_page", "book_url=?", new String[]{book});
        } else {
            db.delete("download_section", BOOK_WHERE + " AND section_url=?", new String[]{book, book, sectionUrl});
            for (String url : urls) {
                db.delete("download_page", "book_url=? AND section_url=?", new String[]{url, sectionUrl});
            }
            // Same fallback for a single section.
            db.delete("download_page", "book_url=? AND section_url=?", new String[]{book, sectionUrl});
        }
    }

    public static void clearTasks() {
        // Empties the queue without touching stored sections or pages.
        DbHelper.db().delete("download_task", null, null);
    }

    public static void clearSections() {
        // Sections and their pages are cleared together, so no page list outlives its section.
        DbHelper.db().delete("download_section", null, null);
        DbHelper.db().delete("download_page", null, null);
    }
}

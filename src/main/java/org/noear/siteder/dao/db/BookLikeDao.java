/*
 * Persists reading data in SQLite: book_history for viewed books, book_like for favorites with
 * their update flags, book_progress for per-item positions, and per-book view settings in the
 * config table under keys prefixed b:. Each book row is keyed by BookConfigDao.keyOf of the
 * resolved book URL, so the same URL maps to the same key. Favorite changes are announced on
 * EventBus as Fav_Add, Fav_Del and Fav_New_0. The last search keyword goes to PrefsStore instead
 * of the database.
 */
package org.noear.siteder.dao.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import common.core.prefs.PrefsStore;

import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.data.model.FavoritesStore;
import org.noear.siteder.data.model.HistoryList;
import org.noear.siteder.model.BookDetail;
import org.noear.siteder.model.BookModel;
import org.noear.siteder.model.Section;
import org.noear.siteder.model.ViewSettings;
import org.noear.siteder.utils.EventBus;

import java.util.List;

public final class BookLikeDao {
    /**
     * Shared column values for history and favorites; source columns are added only when a source
     * is given, so kind can be absent.
     */
    private static ContentValues bookValues(BookConfigDao b, ActionResult s) {
        ContentValues cv = new ContentValues();
        String url = b.bookUrl();
        cv.put("key", BookConfigDao.keyOf(url));
        cv.put("url", url);
        cv.put("title", b.bookTitle());
        cv.put("logo", b.bookLogo());
        cv.put("author", b.author);
        if (s != null) {
            cv.put("source_key", s.id);
            cv.put("source_url", s.url);
            cv.put("kind", s.getBookDtype(url));
            // The book's own author wins; the source's author fills in only when it is null.
            if (b.author == null) {
                cv.put("author", s.author);
            }
        }
        return cv;
    }

    private static BookModel readModel(Cursor c) {
        BookModel m = new BookModel();
        m.key = c.getString(c.getColumnIndexOrThrow("key"));
        m.url = c.getString(c.getColumnIndexOrThrow("url"));
        m.title = c.getString(c.getColumnIndexOrThrow("title"));
        m.coverUrl = c.getString(c.getColumnIndexOrThrow("logo"));
        m.author = c.getString(c.getColumnIndexOrThrow("author"));
        m.kind = c.getInt(c.getColumnIndexOrThrow("kind"));
        return m;
    }

    // 记录浏览（历史），并清除收藏的更新标记
    public static void markViewed(BookConfigDao b, ActionResult s) {
        SQLiteDatabase db = DbHelper.db();
        ContentValues cv = bookValues(b, s);
        cv.put("last_time", System.currentTimeMillis());
        // Updates first and inserts only when no row changed, so the history row for a key keeps
        // its other columns.
        if (db.update("book_history", cv, "key=?", new String[]{cv.getAsString("key")}) == 0) {
            db.insert("book_history", null, cv);
        }

        // Viewing a favorite clears its new-chapter flag and announces this with the book URL.
        if (isLiked(b)) {
            ContentValues like = new ContentValues();
            like.put("is_new", 0);
            db.update("book_like", like, "key=?", new String[]{cv.getAsString("key")});
            EventBus.post("Fav_New_0", cv.getAsString("url"));
        }
    }

    public static HistoryList loadHistory() {
        HistoryList list = new HistoryList();
        // Most recently viewed first.
        Cursor c = DbHelper.db().query("book_history", null, null, null, null, null, "last_time DESC");
        try {
            while (c.moveToNext()) {
                list.items.add(readModel(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static void deleteHistory(String key) {
        DbHelper.db().delete("book_history", "key=?", new String[]{key});
    }

    public static void clearHistory() {
        DbHelper.db().delete("book_history", null, null);
    }

    public static boolean isLiked(BookConfigDao b) {
        Cursor c = DbHelper.db().query("book_like", new String[]{"key"}, "key=?",
                new String[]{b.getKey()}, null, null, null);
        try {
            // True if any favorite row has this book's key.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public static void addLike(BookConfigDao b, ActionResult s, boolean flag) {
        SQLiteDatabase db = DbHelper.db();
        ContentValues cv = bookValues(b, s);
        cv.put("flag", flag ? 1 : 0);
        cv.put("is_new", 0);
        cv.put("create_time", System.currentTimeMillis());
        // A conflicting row is replaced whole, so is_new and create_time start over; because
        // loadFavorites sorts by create_time descending, the book then moves to the top.
        db.insertWithOnConflict("book_like", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

        BookModel m = new BookModel();
        m.key = cv.getAsString("key");
        m.url = cv.getAsString("url");
        m.title = cv.getAsString("title");
        m.coverUrl = cv.getAsString("logo");
        m.author = cv.getAsString("author");
        // kind is missing when no source was given, so 0 is used.
        m.kind = cv.containsKey("kind") ? cv.getAsInteger("kind") : 0;
        EventBus.post("Fav_Add", m);
    }

    public static void removeLike(BookConfigDao b) {
        DbHelper.db().delete("book_like", "key=?", new String[]{b.getKey()});
        // The event carries the book URL even though the row was matched by key.
        EventBus.post("Fav_Del", b.bookUrl());
    }

    public static FavoritesStore loadFavorites() {
        FavoritesStore store = new FavoritesStore();
        Cursor c = DbHelper.db().query("book_like", null, null, null, null, null, "create_time DESC");
        try {
            while (c.moveToNext()) {
                BookModel m = readModel(c);
                m.isNew = c.getInt(c.getColumnIndexOrThrow("is_new")) > 0;
                m.updateTime = c.getString(c.getColumnIndexOrThrow("update_time"));
                store.add(m);
            }
        } finally {
            c.close();
        }
        return store;
    }

    public static void delete(BookModel item) {
        // Matched by URL, unlike removeLike, which matches by key.
        DbHelper.db().delete("book_like", "url=?", new String[]{item.url});
        EventBus.post("Fav_Del", item.url);
    }

    public static void clearFavorites() {
        DbHelper.db().delete("book_like", null, null);
    }

    // 保存收藏的更新检查结果
    public static void saveCheck(String url, int sectionCount, String updateTime) {
        SQLiteDatabase db = DbHelper.db();
        Cursor c = db.query("book_like", new String[]{"section_count"}, "url=?", new String[]{url}, null, null, null);
        try {
            // Only existing favorites are tracked; unknown URLs are ignored.
            if (!c.moveToFirst()) {
                return;
            }
            ContentValues cv = new ContentValues();
            // A NULL stored count means the first check, which only records a baseline. For
            // example, a stored 10 and a new 12 sets is_new and update_time, while a drop to 8
            // just lowers the count.
            if (!c.isNull(0) && c.getInt(0) < sectionCount) {
                cv.put("is_new", 1);
                cv.put("update_time", updateTime);
            }
            cv.put("section_count", sectionCount);
            db.update("book_like", cv, "url=?", new String[]{url});
        } finally {
            c.close();
        }
    }

    public static boolean isNew(String url) {
        Cursor c = DbHelper.db().query("book_like", new String[]{"is_new"}, "url=?", new String[]{url}, null, null, null);
        try {
            // False when the URL is not a favorite.
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    public static void saveProgress(String bookKey, String itemUrl, int value) {
        ContentValues cv = new ContentValues();
        cv.put("book_key", bookKey);
        cv.put("item_url", itemUrl);
        cv.put("value", value);
        cv.put("update_time", System.currentTimeMillis());
        // A conflicting row is replaced, so only the newest position is kept.
        DbHelper.db().insertWithOnConflict("book_progress", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // 清除收藏的新章节计数
    public static void setNewFlag(String bookKey, int isNew) {
        ContentValues cv = new ContentValues();
        // Any value may be written; 0 clears the flag.
        cv.put("is_new", isNew);
        DbHelper.db().update("book_like", cv, "key=?", new String[]{bookKey});
    }

    public static void savePosition(BookDetail list, String sectionUrl, int pos) {
        String bookKey = list.store.getKey();
        // Updates the history row, then the in-memory current section and, for pos >= 0, the saved
        // position; a negative pos skips the position write.
        markSection(bookKey, sectionUrl);
        list.setCurrent(sectionUrl);
        if (pos >= 0) {
            saveProgress(bookKey, sectionUrl, pos);
        }
    }

    // 记录当前阅读的章节
    public static void markSection(String bookKey, String sectionUrl) {
        ContentValues cv = new ContentValues();
        cv.put("last_section_url", sectionUrl);
        cv.put("last_time", System.currentTimeMillis());
        // Only updates an existing history row; nothing is written for a book with no history
        // entry.
        DbHelper.db().update("book_history", cv, "key=?", new String[]{bookKey});
    }

    // 阅读器载入书的章节后，更新历史记录的时间
    public static void updateRecord(String sourceKey, String bookUrl) {
        ContentValues cv = new ContentValues();
        cv.put("source_key", sourceKey);
        cv.put("last_time", System.currentTimeMillis());
        // The key is derived from the URL here, so callers pass the URL rather than the key.
        DbHelper.db().update("book_history", cv, "key=?", new String[]{BookConfigDao.keyOf(bookUrl)});
    }

    public static int getPosition(BookConfigDao b, String itemUrl) {
        Cursor c = DbHelper.db().query("book_progress", new String[]{"value"}, "book_key=? AND item_url=?",
                new String[]{b.getKey(), itemUrl}, null, null, null);
        try {
            // 0 when no position was saved.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public static String getLastSection(String bookKey) {
        Cursor c = DbHelper.db().query("book_history", new String[]{"last_section_url"}, "key=?",
                new String[]{bookKey}, null, null, null);
        try {
            // Null when there is no history row or no section was recorded.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public static void save(String bookKey, ViewSettings vs) {
        ContentValues cv = new ContentValues();
        cv.put("key", "b:" + bookKey);
        cv.put("orientation", vs.orientation);
        cv.put("model", vs.modelIndex);
        cv.put("direction", vs.directionIndex);
        cv.put("scale", vs.scaleIndex);
        cv.put("split", vs.splitIndex);
        // The current source_id is read back and rewritten because the replace would otherwise
        // drop it.
        cv.put("source_id", getSourceId(bookKey));
        DbHelper.db().insertWithOnConflict("config", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void saveSourceId(String bookKey, String sourceId) {
        SQLiteDatabase db = DbHelper.db();
        ContentValues cv = new ContentValues();
        cv.put("source_id", sourceId);
        // Update or insert, so view settings already stored under this key survive.
        if (db.update("config", cv, "key=?", new String[]{"b:" + bookKey}) == 0) {
            cv.put("key", "b:" + bookKey);
            db.insert("config", null, cv);
        }
    }

    public static String getSourceId(String bookKey) {
        Cursor c = DbHelper.db().query("config", new String[]{"source_id"}, "key=?",
                new String[]{"b:" + bookKey}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    // 章节列表，并按阅读记录定位到当前章节
    public static List<Section> loadSections(BookDetail book) {
        String last = getLastSection(book.store.getKey());
        // Without a recorded section, the book's current section stays as it was; the same list
        // object is returned.
        if (last != null) {
            book.setCurrent(last);
        }
        return book.sections;
    }

    // 记录搜索关键字
    public static void saveKeyword(Object sp, String keyword) {
        // Only the latest keyword is kept; each call overwrites the single stored value.
        PrefsStore.setString("search_keyword", keyword);
    }
}

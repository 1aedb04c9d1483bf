/*
 * Keeps a second SQLite file, sources.db, separate from siteder.db. Its three tables hold
 * installed sources, visited urls with their counts, and a per-source orientation. Every method
 * goes through the private db(), which rebuilds the helper when the application context object
 * changes. A source's key is the ActionResult id, or its url when the id is empty, and most
 * lookups match either column. Rows are read back as BookInfo through read(), and
 * findInstalledSource picks a source by exact url, by regular expression or by host. addItem is
 * the only method that writes to siteder.db, and it does so through DbHelper.
 */
package org.noear.siteder.dao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.noear.siteder.App;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.model.ViewSettings;
import org.noear.siteder.models.BookInfo;

/**
 * 已安装源的登记表（含源定义文本）、访问记录和每个源的默认阅读设置
 */
public final class HistoryDao {
    /**
     * Creates sources.db at version 1. is_show defaults to 1, so rows inserted without it appear
     * on the home list, and counters and times default to 0.
     */
    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "sources.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE source (key TEXT PRIMARY KEY, url TEXT, title TEXT, author TEXT, tag TEXT, ver TEXT,"
                    + " expr TEXT, sited TEXT, is_show INTEGER DEFAULT 1, visit_count INTEGER DEFAULT 0,"
                    + " last_time INTEGER DEFAULT 0, create_time INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE visit (url TEXT PRIMARY KEY, title TEXT, count INTEGER DEFAULT 0, last_time INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE source_view (key TEXT PRIMARY KEY, orientation INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static Helper helper;
    private static Context helperContext;

    private static synchronized SQLiteDatabase db() {
        // Uses the same reference check as DbHelper.db(): a different application context object
        // yields a new helper.
        if (helper == null || helperContext != App.getAppContext()) {
            helperContext = App.getAppContext();
            helper = new Helper(helperContext);
        }
        return helper.getWritableDatabase();
    }

    private static String keyOf(ActionResult src) {
        // A null or empty id falls back to the url, so a source without an id is keyed by its
        // address.
        return TextUtils.isEmpty(src.id) ? src.url : src.id;
    }

    private static String exprOf(ActionResult src) {
        return src.getExpr();
    }

    /**
     * 添加或更新一个源（含其定义文本）
     */
    public static void addSource(ActionResult src, String sited, boolean showOnHome) {
        long now = System.currentTimeMillis();
        ContentValues cv = new ContentValues();
        cv.put("key", keyOf(src));
        cv.put("url", src.url);
        cv.put("title", src.title);
        cv.put("author", src.author);
        // tag is reset to empty here; only add(key, title, url, extra) stores a tag.
        cv.put("tag", "");
        cv.put("ver", String.valueOf(src.version));
        cv.put("expr", exprOf(src));
        // Definition text already carried by the source wins over the sited argument.
        cv.put("sited", TextUtils.isEmpty(src.sited) ? sited : src.sited);
        cv.put("is_show", showOnHome ? 1 : 0);
        cv.put("last_time", now);
        cv.put("create_time", now);

        SQLiteDatabase db = db();
        // Deleting by key or url before inserting replaces the old row wholesale. visit_count
        // returns to 0 and both times restart at now. A row sharing only the url under a different
        // key is removed as well.
        db.delete("source", "key=? OR url=?", new String[]{keyOf(src), src.url});
        db.insert("source", null, cv);
    }

    /**
     * 重新登记后更新源的元数据
     */
    public static void updateSource(ActionResult src) {
        ContentValues cv = new ContentValues();
        cv.put("title", src.title);
        cv.put("author", src.author);
        cv.put("ver", String.valueOf(src.version));
        cv.put("expr", exprOf(src));
        // An empty sited leaves the stored definition text untouched, so a metadata refresh does
        // not erase it.
        if (!TextUtils.isEmpty(src.sited)) {
            cv.put("sited", src.sited);
        }
        // Rows are matched by url only, so a row whose key matches but whose url differs is left
        // as it was.
        db().update("source", cv, "url=?", new String[]{src.url});
    }

    /**
     * 把一条固定的项（如帮助项）放进浏览历史
     */
    public static void addItem(BookInfo item) {
        ContentValues cv = new ContentValues();
        cv.put("key", item.key);
        cv.put("url", item.url);
        cv.put("title", item.title);
        cv.put("author", item.author);
        cv.put("kind", 0);
        cv.put("last_time", System.currentTimeMillis());
        // Writes to book_history in siteder.db, not to sources.db. CONFLICT_REPLACE overwrites any
        // row with the same key, and kind is always 0.
        DbHelper.db().insertWithOnConflict("book_history", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 记录源最近被使用
     */
    public static void record(ActionResult src) {
        // The counter is raised inside SQL, so no prior read is needed. A url with no row changes
        // nothing.
        db().execSQL("UPDATE source SET last_time=?, visit_count=visit_count+1 WHERE url=?",
                new Object[]{System.currentTimeMillis(), src.url});
    }

    /**
     * 访问记录
     */
    public static void add(String url, String title) {
        if (url == null) {
            return;
        }
        SQLiteDatabase db = db();
        ContentValues cv = new ContentValues();
        cv.put("title", title);
        cv.put("last_time", System.currentTimeMillis());
        // The update is tried first, and a row is inserted with count 0 only when nothing matched.
        // The increment below then applies in both cases. Example: a first visit inserts 0 and
        // then becomes 1; a second visit refreshes title and time and becomes 2.
        if (db.update("visit", cv, "url=?", new String[]{url}) == 0) {
            cv.put("url", url);
            cv.put("count", 0);
            db.insert("visit", null, cv);
        }
        db.execSQL("UPDATE visit SET count=count+1 WHERE url=?", new Object[]{url});
    }

    /**
     * 把已登记的源放到首页列表，并更新其标题
     */
    public static void add(String key, String title, String url, String extra) {
        ContentValues cv = new ContentValues();
        cv.put("title", title);
        cv.put("is_show", 1);
        cv.put("last_time", System.currentTimeMillis());
        // When neither key nor url matches, a row is inserted with tag and create_time but no
        // sited. findInstalledSource therefore skips it, and getSourceText returns null for it.
        if (db().update("source", cv, "key=? OR url=?", new String[]{key, url}) == 0) {
            cv.put("key", key);
            cv.put("url", url);
            cv.put("tag", extra);
            cv.put("create_time", System.currentTimeMillis());
            db().insert("source", null, cv);
        }
    }

    /**
     * 已安装的源；all 为 false 时只取首页显示的
     */
    public static List<BookInfo> getAll(boolean all) {
        List<BookInfo> list = new ArrayList<>();
        // The column order must match the indexes read() uses. Rows come back most recently used
        // first.
        Cursor c = db().rawQuery("SELECT key,url,title,tag,author,ver,expr FROM source"
                + (all ? "" : " WHERE is_show=1") + " ORDER BY last_time DESC", null);
        try {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static BookInfo read(Cursor c) {
        // The constructor receives key, url, title, tag and author in that order. The row's own
        // url and title also fill sourceUrl and sourceTitle.
        BookInfo b = new BookInfo(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4));
        b.version = c.getString(5);
        b.expr = c.getString(6);
        b.sourceUrl = b.url;
        b.sourceTitle = b.title;
        return b;
    }

    /**
     * 找出能处理 url 的已安装源
     */
    public static BookInfo findInstalledSource(String url) {
        if (url == null) {
            return null;
        }
        // Only rows with definition text are candidates. They are tried in the order the query
        // returns them, and the first match wins.
        Cursor c = db().rawQuery("SELECT key,url,title,tag,author,ver,expr FROM source WHERE sited IS NOT NULL", null);
        try {
            while (c.moveToNext()) {
                BookInfo b = read(c);
                if (url.equals(b.url)) {
                    return b;
                }
                if (!TextUtils.isEmpty(b.expr)) {
                    try {
                        // An invalid pattern throws, the exception is swallowed and the row is
                        // skipped. A row with a non-empty expr never falls back to the host test.
                        if (Pattern.compile(b.expr).matcher(url).find()) {
                            return b;
                        }
                    } catch (Exception ex) {
                    }
                } else if (sameHost(url, b.url)) {
                    return b;
                }
            }
        } finally {
            c.close();
        }
        return null;
    }

    private static boolean sameHost(String a, String b) {
        try {
            // Any parse failure, or a null host on the first url, returns false.
            return new URL(a).getHost().equalsIgnoreCase(new URL(b).getHost());
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 源的定义文本（按源地址）
     */
    public static String getSourceText(String url) {
        // The argument is compared with both url and key, and only the first row returned is used.
        Cursor c = db().rawQuery("SELECT sited FROM source WHERE url=? OR key=?", new String[]{url, url});
        try {
            if (c.moveToNext()) {
                return c.getString(0);
            }
        } finally {
            c.close();
        }
        return null;
    }

    /**
     * 首页显示的源数量
     */
    public static int count() {
        Cursor c = db().rawQuery("SELECT COUNT(*) FROM source WHERE is_show=1", null);
        try {
            // An empty result yields 0.
            return c.moveToNext() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * 保存源的默认阅读设置
     */
    public static void save(String sourceKey, ViewSettings display) {
        // Null arguments are ignored without any write.
        if (sourceKey == null || display == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("key", sourceKey);
        cv.put("orientation", display.orientation);
        // Only orientation is stored, and CONFLICT_REPLACE keeps one row per source key.
        db().insertWithOnConflict("source_view", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
}

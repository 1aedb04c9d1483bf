/*
 * Opens the app's main SQLite file, siteder.db, and creates its tables on first use: reading
 * history, liked books, per-book reading progress, per-key display settings, and three download
 * tables for tasks, sections and pages. Callers get the database through the static db(), which
 * keeps one helper for the current application context.
 */
package org.noear.siteder.dao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.noear.siteder.App;

public final class DbHelper extends SQLiteOpenHelper {
    private static DbHelper instance;
    private static Context instanceContext;

    public static synchronized SQLiteDatabase db() {
        // A new helper is built when none exists or when App.getAppContext() returns a different
        // object from the one the current helper was built with. The comparison is by reference.
        if (instance == null || instanceContext != App.getAppContext()) {
            instanceContext = App.getAppContext();
            instance = new DbHelper(instanceContext);
        }
        // getWritableDatabase opens or creates the file and runs onCreate the first time, so the
        // returned handle can be both read and written.
        return instance.getWritableDatabase();
    }

    private DbHelper(Context context) {
        super(context, "siteder.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE book_history (key TEXT PRIMARY KEY, url TEXT, title TEXT, logo TEXT, author TEXT,"
                + " source_key TEXT, source_url TEXT, kind INTEGER, last_section_url TEXT, last_time INTEGER)");
        db.execSQL("CREATE TABLE book_like (key TEXT PRIMARY KEY, url TEXT, title TEXT, logo TEXT, author TEXT,"
                + " source_key TEXT, source_url TEXT, kind INTEGER, flag INTEGER, is_new INTEGER DEFAULT 0,"
                + " section_count INTEGER, update_time TEXT, create_time INTEGER)");
        // There is one progress row per book and item url, so the same item url can hold separate
        // values under different books.
        db.execSQL("CREATE TABLE book_progress (book_key TEXT, item_url TEXT, value INTEGER, update_time INTEGER,"
                + " PRIMARY KEY (book_key, item_url))");
        db.execSQL("CREATE TABLE config (key TEXT PRIMARY KEY, orientation INTEGER, model INTEGER, direction INTEGER,"
                + " scale INTEGER, split INTEGER, source_id TEXT)");

        // Task ids auto-increment. Downloaded sections are keyed by book url and section url, and
        // pages by book, section and page url, so a duplicate page insert hits the primary key.
        db.execSQL("CREATE TABLE download_task (id INTEGER PRIMARY KEY AUTOINCREMENT, book_key TEXT, book_url TEXT,"
                + " source_url TEXT, section_url TEXT, title TEXT, name TEXT, logo TEXT, author TEXT, whole_book INTEGER,"
                + " status INTEGER, done_size INTEGER, total_size INTEGER, message INTEGER, create_time INTEGER)");
        db.execSQL("CREATE TABLE download_section (book_key TEXT, book_url TEXT, section_url TEXT, section_id INTEGER,"
                + " status INTEGER, page_count INTEGER, update_time INTEGER, PRIMARY KEY (book_url, section_url))");
        db.execSQL("CREATE TABLE download_page (book_url TEXT, section_url TEXT, page_url TEXT,"
                + " PRIMARY KEY (book_url, section_url, page_url))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

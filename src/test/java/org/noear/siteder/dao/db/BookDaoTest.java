/*
 * Checks how BookLikeDao, HistoryDao and BookDownloadDao store likes, reading positions, installed
 * sources and downloaded sections and pages in Robolectric's SQLite. Before each test, setUp
 * fetches demo.sited from the WebStandIn object, registers it through SourceApi and adds it to
 * HistoryDao as shown. restart closes and drops the static database helpers and clears
 * SourceApi.sources, so the reads that follow go back to what was written. Books are BookConfigDao
 * objects built on URLs under web.host, so the same path names the same book in every call.
 */
package org.noear.siteder.dao.db;

import android.database.sqlite.SQLiteOpenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.siteder.WebStandIn;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.data.model.FavoritesStore;
import org.noear.siteder.model.BookDetail;
import org.noear.siteder.models.BookInfo;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The rules the sources, books and downloads DAOs keep on SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDaoTest {
    private WebStandIn web;
    /**
     * The demo source that setUp installs; tests pass it wherever a DAO needs the source of a
     * book.
     */
    private ActionResult demo;

    @Before
    public void setUp() throws Exception {
        web = new WebStandIn();
        demo = install("demo.sited", true);
    }

    @After
    public void tearDown() {
        web.stop();
    }

    /**
     * The source list must exist before a source is registered. The registered source is then
     * stored with its raw text and the show flag, and the returned ActionResult is what the DAOs
     * take as a book's source.
     */
    private ActionResult install(String file, boolean show) throws Exception {
        SourceApi.ensureSourceList();
        String text = web.text(file);
        ActionResult source = SourceApi.registerSource(text, null);
        HistoryDao.addSource(source, text, show);
        return source;
    }

    /** What a new process starts with: no cached sources, the databases opened again from their files. */
    private static void restart() throws Exception {
        SourceApi.sources = null;
        // Finds each static SQLiteOpenHelper field of the two classes by reflection, closes that
        // helper and sets the field to null. Each such field must hold a helper when this runs,
        // because a null one would throw on close.
        for (Class<?> dao : new Class<?>[]{HistoryDao.class, DbHelper.class}) {
            for (Field f : dao.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && SQLiteOpenHelper.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    ((SQLiteOpenHelper) f.get(null)).close();
                    f.set(null, null);
                }
            }
        }
    }

    private BookConfigDao book(String path) {
        // Only the URL is given; the name and the third argument are null, which is enough for the
        // lookups by book made below.
        return new BookConfigDao(web.host + "/demo/" + path, null, null);
    }

    @Test
    public void aLikeSurvivesARestartInTheGroupOfItsDtype() throws Exception {
        // The like is added with a title, so that loadFavorites can be checked for that title
        // after the restart.
        BookLikeDao.addLike(new BookConfigDao(web.host + "/demo/novel/2.html", "The Quiet Orchard", null), demo, false);
        restart();

        // The liked novel path is found and the unliked comic path is not. The liked book is
        // listed under textBooks, and pictureBooks stays empty.
        assertTrue(BookLikeDao.isLiked(book("novel/2.html")));
        assertFalse(BookLikeDao.isLiked(book("book/1.html")));
        FavoritesStore liked = BookLikeDao.loadFavorites();
        assertEquals("The Quiet Orchard", liked.textBooks.get(0).title);
        assertTrue(liked.pictureBooks.isEmpty());

        BookLikeDao.removeLike(book("novel/2.html"));
        assertFalse(BookLikeDao.isLiked(book("novel/2.html")));
    }

    @Test
    public void readingPositionIsKeptPerBookAndSection() {
        BookConfigDao comic = book("book/1.html");
        BookConfigDao novel = book("novel/2.html");
        String part1 = web.host + "/demo/pics/1-1.html";
        String part2 = web.host + "/demo/pics/1-2.html";
        BookLikeDao.markViewed(comic, demo);
        BookLikeDao.markViewed(novel, demo);
        BookDetail reading = new BookDetail(demo, comic);

        // Saving twice for the same book and section keeps the later value, 9. A negative position
        // for part2 is read back as 0, yet it still makes part2 the last section read.
        BookLikeDao.savePosition(reading, part1, 7);
        BookLikeDao.savePosition(reading, part1, 9);
        BookLikeDao.savePosition(reading, part2, -1);
        // saveProgress writes by book key, without a BookDetail, and it sets no last section, so
        // getLastSection stays null for the novel.
        BookLikeDao.saveProgress(novel.getKey(), part1, 3);

        assertEquals(9, BookLikeDao.getPosition(comic, part1));
        assertEquals(0, BookLikeDao.getPosition(comic, part2));
        assertEquals(3, BookLikeDao.getPosition(novel, part1));
        assertEquals(part2, BookLikeDao.getLastSection(comic.getKey()));
        assertNull(BookLikeDao.getLastSection(novel.getKey()));
    }

    @Test
    public void sourcesAreFoundByTheirBooksListedAndReplacedOnReinstall() throws Exception {
        // demo2 is installed hidden, then demo is installed again. getAll(true) lists both
        // sources, while getAll(false) and count each give 1: the reinstall does not add a second
        // demo row, and only the shown source is counted.
        ActionResult second = install("demo2.sited", false);
        install("demo.sited", true);

        List<String> all = new ArrayList<>();
        for (BookInfo b : HistoryDao.getAll(true)) all.add(b.title);
        Collections.sort(all);
        assertEquals(Arrays.asList("Demo Reading Site", "Second Demo Site"), all);
        assertEquals(1, HistoryDao.getAll(false).size());
        assertEquals(1, HistoryDao.count());

        // A book URL under each source's folder maps to that source, and a URL on another host
        // gives null.
        assertEquals(demo.url, HistoryDao.findInstalledSource(web.host + "/demo/gallery/5.html").url);
        assertEquals(second.url, HistoryDao.findInstalledSource(web.host + "/demo2/book/1.html").url);
        assertNull(HistoryDao.findInstalledSource("http://elsewhere.example/shop/1.html"));
        // getSourceText gives back, under the key demo2, the exact text that was stored at
        // install.
        assertEquals(web.text("demo2.sited"), HistoryDao.getSourceText("demo2"));
    }

    @Test
    public void downloadedSectionsAndPagesAreFoundByBookKeyOrUrl() {
        BookConfigDao comic = book("book/1.html");
        String url = comic.bookUrl();
        String part1 = web.host + "/demo/pics/1-1.html";
        String part2 = web.host + "/demo/pics/1-2.html";
        // Only part1, added with 9 and 2 as its last two numbers, counts as existing. part2, added
        // with zeros, does not, and loadIds gives just index 0.
        BookDownloadDao.addSection(comic.getKey(), url, part1, 0, 9, 2);
        BookDownloadDao.addSection(comic.getKey(), url, part2, 1, 0, 0);
        // p1 is added twice for part1 but getPages lists it once, in the order the pages were
        // added.
        BookDownloadDao.addPage(url, part1, "p1");
        BookDownloadDao.addPage(url, part1, "p2");
        BookDownloadDao.addPage(url, part1, "p1");
        BookDownloadDao.addPage(url, part2, "p3");

        assertTrue(BookDownloadDao.exists(url, part1));
        assertFalse(BookDownloadDao.exists(url, part2));
        assertEquals(Collections.singleton(0), BookDownloadDao.loadIds(comic));
        assertTrue(BookDownloadDao.isDownloaded(comic, url));
        assertFalse(BookDownloadDao.isDownloaded(book("novel/2.html"), web.host + "/demo/novel/2.html"));
        assertEquals(Arrays.asList("p1", "p2"), BookDownloadDao.getPages(url, part1));

        // Deleting by book key and section removes part1 alone. getPages with a null section then
        // gives the pages left for the URL, and deleting by URL with a null section clears every
        // page.
        BookDownloadDao.deleteSections(comic.getKey(), part1);
        assertFalse(BookDownloadDao.exists(url, part1));
        assertEquals(Arrays.asList("p3"), BookDownloadDao.getPages(url, null));
        BookDownloadDao.deleteSections(url, null);
        assertTrue(BookDownloadDao.getAllPages().isEmpty());
    }
}

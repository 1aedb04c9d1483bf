package org.noear.siteder.controller;

import android.app.Fragment;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.sited.Site;
import org.noear.siteder.R;
import org.noear.siteder.WebStandIn;
import org.noear.siteder.controller.site.Book4Activity;
import org.noear.siteder.controller.site.Book6Activity;
import org.noear.siteder.controller.site.Book7Activity;
import org.noear.siteder.controller.site.Book8Activity;
import org.noear.siteder.controller.site.SiteBookFragment;
import org.noear.siteder.controller.site.SiteBookFragment2;
import org.noear.siteder.controller.site.SiteMainFragmentImpl;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.models.BookInfo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installing a source from a .sited file (J3), re-registering saved sources on start (J2) and the pinned shortcuts
 * (J6 cmd 1 and 2), against the demo source on the stand-in web.
 */
@RunWith(RobolectricTestRunner.class)
public class SourceInstallTest {
    private WebStandIn web;
    private ActivityController<HomeNavigationActivity> controller;

    @Before
    public void setUp() throws Exception {
        web = new WebStandIn();
        Site.setExecutors(Runnable::run, Runnable::run);
    }

    @After
    public void tearDown() {
        web.stop();
    }

    private HomeNavigationActivity start(Intent intent) {
        controller = Robolectric.buildActivity(HomeNavigationActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    private static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private Fragment top() {
        List<Fragment> shown = controller.get().getFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    private Intent file(String name, String text) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return new Intent(Intent.ACTION_VIEW, Uri.fromFile(f));
    }

    private ActionResult install() throws Exception {
        SourceApi.ensureSourceList();
        return WebStandIn.install(web.text("demo.sited"));
    }

    @Test
    public void j3_aSitedFileIsRegisteredStoredAndOpened() throws Exception {
        start(file("demo.sited", web.text("demo.sited")));

        assertEquals(controller.get().getString(R.string.state_install), ShadowToast.getTextOfLatestToast());
        ActionResult demo = SourceApi.findSource(web.host + "/demo/book/1.html");
        assertEquals("Demo Reading Site", demo.title);
        assertEquals(web.text("demo.sited"), HistoryDao.getSourceText(demo.url));
        assertEquals(demo.url, ((SiteMainFragmentImpl) top()).bookId);
    }

    @Test
    public void j3_anUnparseableFileGivesTheErrorToastAndStoresNothing() throws Exception {
        start(file("broken.sited", "<site id=\"broken\" title=\"Broken\" url=\"" + web.host + "/x/\"><home>"));

        assertEquals(controller.get().getString(R.string.hint_addin_error_format), ShadowToast.getTextOfLatestToast());
        assertNull(HistoryDao.getSourceText("broken"));
        assertTrue(SourceApi.sources.isEmpty());
    }

    @Test
    public void j2_aSourceSavedWithoutVersionIsRegisteredAgainOnStart() throws Exception {
        ActionResult demo = install();
        SourceApi.sources = null;
        // a record left by an older version of the app: no version stored
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("sources.db").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE source SET ver='' WHERE url=?", new Object[]{demo.url});
        db.close();

        start(new Intent(Intent.ACTION_MAIN));

        assertEquals(1, SourceApi.sources.size());
        assertEquals(demo.url, SourceApi.sources.get(0).url);
        for (BookInfo b : HistoryDao.getAll(true)) {
            assertEquals(b.url, demo.url.equals(b.url) ? "1" : "0", b.version);
        }
    }

    @Test
    public void j6_cmd1OpensAnInstalledSourceAfterARestartAndItsBooksFindIt() throws Exception {
        ActionResult demo = install();
        SourceApi.sources = null;

        start(new Intent(Intent.ACTION_MAIN).putExtra("cmd", 1).putExtra("data", demo.url));
        assertEquals(demo.url, ((SiteMainFragmentImpl) top()).bookId);

        SourceApi.sources = null;
        assertEquals(demo.url, SourceApi.findSource(web.host + "/demo/novel/2.html").url);
        assertNull(SourceApi.findSource("http://elsewhere.example/demo2/book/1.html"));
    }

    /** A pinned book (cmd 2) opens the screen of its dtype: Navigator's book dispatch. */
    @Test
    public void j6_cmd2PinnedBooksOpenTheScreenOfTheirDtype() throws Exception {
        install();
        String[] paths = {"book/1.html", "novel/2.html", "video/3.html", "album/4.html", "gallery/5.html",
                "episode/6.html", "playlist/7.html", "query/8.html"};
        Class<?>[] activities = {null, null, null, Book4Activity.class, null, Book6Activity.class, Book7Activity.class, Book8Activity.class};
        start(new Intent(Intent.ACTION_MAIN));
        for (int dtype = 1; dtype <= 8; dtype++) {
            String url = web.host + "/demo/" + paths[dtype - 1];
            JSONObject data = new JSONObject().put("url", url).put("name", "Book " + dtype).put("logo", "").put("dtype", dtype);
            controller.newIntent(new Intent(Intent.ACTION_MAIN).putExtra("cmd", 2).putExtra("data", data.toString()));
            settle();

            if (activities[dtype - 1] != null) {
                Intent next = shadowOf(controller.get()).getNextStartedActivity();
                assertEquals("dtype " + dtype, activities[dtype - 1].getName(), next.getComponent().getClassName());
            } else if (dtype == 5) {
                assertEquals(url, ((SiteBookFragment) top()).bookRecord.url);
            } else {
                SiteBookFragment2 page = (SiteBookFragment2) top();
                assertEquals(url, page.bookRecord.url);
                assertEquals("Book " + dtype, page.bookRecord.name);
            }
        }
        assertEquals("Book 4", Book4Activity.currentBook.name);
        assertEquals(web.host + "/demo/episode/6.html", Book6Activity.bookData.url);
        assertEquals(web.host + "/demo/playlist/7.html", Book7Activity.bookData.url);
        assertEquals(web.host + "/demo/query/8.html", Book8Activity.bookData.url);
    }
}

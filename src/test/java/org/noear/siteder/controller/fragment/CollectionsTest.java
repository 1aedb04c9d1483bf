package org.noear.siteder.controller.fragment;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import common.core.prefs.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.sited.Site;
import org.noear.siteder.R;
import org.noear.siteder.WebStandIn;
import org.noear.siteder.controller.HomeNavigationActivity;
import org.noear.siteder.controller.site.Book4Activity;
import org.noear.siteder.controller.site.BookDetailFragment;
import org.noear.siteder.controller.site.SiteBookFragment2;
import org.noear.siteder.controller.web.WebNavigationActivity;
import org.noear.siteder.dao.AudioService;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.DownloadManager;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.db.BookDownloadDao;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.model.SectionItemList;
import org.noear.siteder.model.Section;
import org.noear.siteder.models.CollectionItem;
import org.noear.siteder.widget.skin.UCBookHeader;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourites, history and downloads against the demo source served on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {
    private WebStandIn web;
    private HomeNavigationActivity home;
    private ActionResult demo;

    @Before
    public void setUp() throws Exception {
        web = new WebStandIn();
        // the download queue is static: start each test afresh
        DownloadManager.clear();
        Site.setExecutors(Runnable::run, Runnable::run);
        demo = WebStandIn.install(web.text("demo.sited"));
    }

    @After
    public void tearDown() {
        web.stop();
    }

    private Fragment start(Intent intent) {
        home = Robolectric.buildActivity(HomeNavigationActivity.class, intent).setup().get();
        settle();
        return top();
    }

    private Fragment open(String sited) {
        return start(new Intent(Intent.ACTION_MAIN).putExtra("sited", sited));
    }

    private void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(10); } catch (InterruptedException e) { return; }
        }
    }

    private void click(View v) {
        v.performClick();
        settle();
    }

    private void confirm() {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private Fragment top() {
        List<Fragment> shown = home.getFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    private static View cell(GridView grid, int i) {
        return grid.getAdapter().getView(i, null, grid);
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private void like(String path, String title) {
        String url = web.host + path;
        BookLikeDao.addLike(new BookConfigDao(url, title, null), demo, false);
    }

    private static String state(DownloadFragment downloads, int i) {
        return ((TextView) cell(downloads.grid, i).findViewById(R.id.state)).getText().toString();
    }

    private static void wifiOnly(boolean value) {
        PrefsStore.setBoolean("isWIFIOnlyDown", value);
    }

    @Test
    public void favouritesListOpenCheckDeleteAndClear() {
        like("/demo/book/1.html", "Harbor Lights");
        like("/demo/novel/2.html", "The Quiet Orchard");
        BookLikeDao.saveCheck(web.host + "/demo/novel/2.html", 1, null);
        LikedFragment liked = (LikedFragment) start(new Intent(Intent.ACTION_MAIN).putExtra("cmd", 101));
        assertEquals(1, liked.listOne.gridView.getAdapter().getCount());
        assertEquals(1, liked.listTwo.gridView.getAdapter().getCount());

        liked.pager.setCurrentItem(1);
        click(liked.getView().findViewById(R.id.checkBtn));
        View novel = cell(liked.listTwo.gridView, 0);
        assertEquals(View.VISIBLE, novel.findViewById(R.id.newtag).getVisibility());
        assertTrue(texts(novel).contains("2026-12-12"));

        click(novel.findViewById(R.id.block));
        assertEquals(web.host + "/demo/novel/2.html", ((SiteBookFragment2) top()).bookRecord.url);

        cell(liked.listOne.gridView, 0).findViewById(R.id.block).performLongClick();
        confirm();
        assertEquals(0, liked.listOne.gridView.getAdapter().getCount());
        assertTrue(BookLikeDao.loadFavorites().groupOne.isEmpty());

        click(liked.getView().findViewById(R.id.clearView));
        confirm();
        assertEquals(0, liked.listTwo.gridView.getAdapter().getCount());
        assertTrue(BookLikeDao.loadFavorites().groupTwo.isEmpty());
    }

    @Test
    public void aFirstCheckOnlyCountsAndALikeShowsUpLive() {
        like("/demo/novel/2.html", "The Quiet Orchard");
        LikedFragment liked = (LikedFragment) start(new Intent(Intent.ACTION_MAIN).putExtra("cmd", 101));
        liked.pager.setCurrentItem(1);
        click(liked.getView().findViewById(R.id.checkBtn));
        assertEquals(View.GONE, cell(liked.listTwo.gridView, 0).findViewById(R.id.newtag).getVisibility());

        like("/demo/book/1.html", "Harbor Lights");
        assertEquals(1, liked.listOne.gridView.getAdapter().getCount());
        assertTrue(texts(cell(liked.listOne.gridView, 0)).contains("Harbor Lights"));
    }

    @Test
    public void historyListsOpenedBooksAndTheHelpEntryOpensDeletesAndClears() {
        ThemeManager.setString("addint_center", web.host + "/center.html");
        start(new Intent(Intent.ACTION_MAIN));
        open(web.host + "/demo/book/1.html");
        open(web.host + "/demo/novel/2.html");
        HistoryViewBinder history = (HistoryViewBinder) start(new Intent(Intent.ACTION_MAIN).putExtra("cmd", 102));
        assertEquals(3, history.gridView.getAdapter().getCount());
        assertTrue(texts(cell(history.gridView, 0)).containsAll(List.of("The Quiet Orchard", "[by Demo Author]")));

        click(cell(history.gridView, 2).findViewById(R.id.block));
        assertTrue(WebNavigationActivity.url.startsWith(web.host + "/center.html?_t="));
        click(cell(history.gridView, 1).findViewById(R.id.block));
        assertEquals(web.host + "/demo/book/1.html", ((SiteBookFragment2) top()).bookRecord.url);

        cell(history.gridView, 0).findViewById(R.id.block).performLongClick();
        confirm();
        assertEquals(2, history.gridView.getAdapter().getCount());

        click(history.getView().findViewById(R.id.clearView));
        confirm();
        assertEquals(0, history.gridView.getAdapter().getCount());
        assertTrue(BookLikeDao.loadHistory().items.isEmpty());
    }

    @Test
    public void aWholeBookDownloadsWithProgressAndReadsWithoutTheSite() throws Exception {
        wifiOnly(false);
        SiteBookFragment2 page = (SiteBookFragment2) open(web.host + "/demo/novel/2.html");
        Field header = BookDetailFragment.class.getDeclaredField("header");
        header.setAccessible(true);
        click(((UCBookHeader) header.get(page)).downAllButton);

        CollectionItem task = BookDownloadDao.getAll().get(0);
        assertTrue(ShadowToast.showedToast(home.getString(R.string.hint_down_added)));
        assertEquals(9, task.status);
        assertEquals(3, task.doneSize);
        assertEquals(3, task.totalSize);
        String chapter = web.host + "/demo/chapter/2-2.html";
        assertTrue(BookDownloadDao.exists(web.host + "/demo/novel/2.html", chapter));

        web.stop();
        Section section = new Section();
        section.url = chapter;
        SectionItemList text = new SectionItemList(section);
        int[] code = {0};
        demo.loadNode(text, false, chapter, demo.getSectionNode(chapter), rst -> code[0] = rst);
        settle();
        assertEquals(1, code[0]);
        assertTrue(text.count() > 1);
    }

    @Test
    public void aSectionDownloadMarksItsOwnRowWhichThenDeletesIt() {
        wifiOnly(false);
        String book = web.host + "/demo/novel/2.html", chapter3 = web.host + "/demo/chapter/2-3.html";
        SiteBookFragment2 page = (SiteBookFragment2) open(book);
        click(page.adapter.getView(0, null, null).findViewById(R.id.actBtn)); // the first row is Chapter 3
        assertEquals(Set.of(2), BookDownloadDao.loadIds(page.bookRecord));

        click(page.adapter.getView(0, null, null).findViewById(R.id.actBtn));
        assertFalse(BookDownloadDao.exists(book, chapter3));
    }

    @Test
    public void downloadsListOpenPauseResumeDeleteAndClear() {
        wifiOnly(true);
        String novel = web.host + "/demo/novel/2.html";
        BookConfigDao book = new BookConfigDao(novel, "The Quiet Orchard", null);
        BookDownloadDao.add(book, demo, web.host + "/demo/chapter/2-1.html", "Chapter 1", false);
        BookDownloadDao.add(book, demo, web.host + "/demo/chapter/2-2.html", "Chapter 2", false);
        DownloadFragment downloads = (DownloadFragment) open("sited://download");
        assertTrue(ShadowToast.showedToast(home.getString(R.string.hint_down_wifi)));
        assertTrue(state(downloads, 0).startsWith("排队中"));

        click(cell(downloads.grid, 0).findViewById(R.id.actBtn));
        assertTrue(state(downloads, 0).startsWith("已暂停"));
        assertEquals(2, BookDownloadDao.get(downloads.items.get(0).id).status);

        wifiOnly(false);
        click(cell(downloads.grid, 0).findViewById(R.id.actBtn));
        assertTrue(state(downloads, 0).startsWith("已完成"));
        assertTrue(state(downloads, 1).startsWith("已完成"));

        click(cell(downloads.grid, 0).findViewById(R.id.block));
        assertEquals(novel, ((SiteBookFragment2) top()).bookRecord.url);

        BookDownloadDao.setStatus(downloads.items.get(1).id, 2);
        downloads.refresh();
        cell(downloads.grid, 1).findViewById(R.id.block).performLongClick();
        confirm();
        assertEquals(1, downloads.grid.getAdapter().getCount());
        assertFalse(BookDownloadDao.exists(novel, web.host + "/demo/chapter/2-2.html"));

        click(downloads.getView().findViewById(R.id.clearView));
        confirm();
        assertEquals(0, downloads.grid.getAdapter().getCount());
        assertTrue(BookDownloadDao.getAll().isEmpty());
    }

    @Test
    public void downloadsShowTheirRowsInANewViewOfTheSameScreen() {
        BookDownloadDao.add(new BookConfigDao(web.host + "/demo/novel/2.html", "The Quiet Orchard", null), demo, web.host + "/demo/chapter/2-1.html", "Chapter 1", false);
        DownloadFragment downloads = (DownloadFragment) open("sited://download");
        home.getFragmentManager().beginTransaction().detach(downloads).commitNow();
        home.getFragmentManager().beginTransaction().attach(downloads).commitNow();
        settle();
        assertEquals(1, downloads.grid.getAdapter().getCount());
    }

    @Test
    public void aDownloadedPictureBookOpensFromDownloadsWithItsInstalledSource() {
        Application app = RuntimeEnvironment.getApplication(); // the book's background audio binds the player service
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                Robolectric.setupService(AudioService.class).onBind(null));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        String album = web.host + "/demo/album/4.html";
        BookDownloadDao.add(new BookConfigDao(album, "Sketchbook", null), demo, album, "Sketchbook", true);
        DownloadFragment downloads = (DownloadFragment) open("sited://download");
        click(cell(downloads.grid, 0).findViewById(R.id.block));
        Book4Activity book = Robolectric.buildActivity(Book4Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settle();
        assertSame(demo, book.actionResult);
    }
}

package org.noear.siteder.controller.site;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.sited.Site;
import org.noear.siteder.R;
import org.noear.siteder.WebStandIn;
import org.noear.siteder.controller.web.WebNavigationActivity;
import org.noear.siteder.controller.HomeNavigationActivity;
import org.noear.siteder.dao.AudioService;
import org.noear.siteder.dao.Section6Settings;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.db.BookDownloadDao;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.model.BookModel;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dtype 4 picture book (J21), the dtype 6 episode page (J22) and the dtype 8 query form (J24), on the demo source.
 */
@RunWith(RobolectricTestRunner.class)
public class Book468Test {
    private WebStandIn web;

    @Before
    public void setUp() throws Exception {
        web = new WebStandIn();
        Site.setExecutors(Runnable::run, Runnable::run);
        WebStandIn.install(web.text("demo.sited"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                Robolectric.setupService(AudioService.class).onBind(null));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(web.host + "/demo/tone.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        web.stop();
    }

    /** Opens a book as a sited://data link does from the home page, and starts the screen it asks for. */
    private <T extends Activity> T open(Class<T> screen, String path, int dtype, String name) throws Exception {
        String link = "sited://data?url=" + URLEncoder.encode(web.host + path, "UTF-8") + "&dtype=" + dtype + (name == null ? "" : "&name=" + name);
        HomeNavigationActivity home = Robolectric.buildActivity(HomeNavigationActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra("sited", link)).setup().get();
        settle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        settle();
        return activity;
    }

    private static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    @Test
    public void aPictureBookShowsItsPagesAndIsLikedDownloadedAndDeleted() throws Exception {
        Book4Activity book = open(Book4Activity.class, "/demo/album/4.html", 4, "Sketchbook");
        assertEquals("Sketchbook [by Demo Author]", book.titleLabel.getText().toString());
        assertEquals(3, book.listView.getAdapter().getItemCount());
        assertNotNull(((ImageView) book.listView.getChildAt(0).findViewById(R.id.imgView)).getDrawable());

        book.likeButton.performClick();
        assertTrue(BookLikeDao.isLiked(Book4Activity.currentBook));
        assertEquals(View.VISIBLE, book.downAllButton.getVisibility());

        book.downAllButton.performClick();
        assertTrue(BookDownloadDao.isDownloaded(Book4Activity.currentBook, Book4Activity.currentBook.bookId));

        book.deleteAllButton.performClick();
        settle();
        assertFalse(BookDownloadDao.isDownloaded(Book4Activity.currentBook, Book4Activity.currentBook.bookId));
        assertEquals(View.VISIBLE, book.downAllButton.getVisibility());
        assertEquals(View.GONE, book.deleteAllButton.getVisibility());
    }

    @Test
    public void deletingADownloadedPictureBookThatNowLoadsNoPagesClosesItsPopupAndRemovesIt() {
        BookConfigDao sketchbook = Book4NavigationActivity.book = new BookConfigDao(web.host + "/demo/album/4.html", "Sketchbook", null);
        sketchbook.bookUrl = sketchbook.url;
        BookDownloadDao.add(sketchbook, SourceApi.findSource(sketchbook.url), sketchbook.url, "全部", true);
        web.stop();
        Book4NavigationActivity book = Robolectric.buildActivity(Book4NavigationActivity.class).setup().get();
        settle();
        book.removeShelfButton.performClick();
        assertFalse(book.toolbar.isShowing());
        assertFalse(BookDownloadDao.isDownloaded(sketchbook, sketchbook.url));
    }

    @Test
    public void anEpisodePageShowsItsTextAndPicturesAndACentreTapTogglesItsBar() throws Exception {
        Book6Activity page = open(Book6Activity.class, "/demo/episode/6.html", 6, "Small%20Notes");
        assertEquals(Arrays.asList("Small Notes [by Demo Author]", "Monday", "Bought a new notebook.", "Tuesday",
                "Drew the harbor from memory."), texts(page.listView));
        assertEquals(9, page.bookPages.get(3).type);

        DisplayMetrics dm = page.getResources().getDisplayMetrics();
        tap(page.listView, dm.widthPixels / 2f, dm.heightPixels / 2f);
        assertEquals(View.GONE, page.footerBar.getVisibility());
        tap(page.listView, dm.widthPixels / 2f, dm.heightPixels / 2f);
        assertEquals(View.VISIBLE, page.footerBar.getVisibility());

        page.footerBar.likeButton.performClick();
        assertTrue(BookLikeDao.isLiked(Book6Activity.bookData));
    }

    @Test
    public void aLongPressOnAnEpisodeLineCopiesItsText() throws Exception {
        Book6Activity page = open(Book6Activity.class, "/demo/episode/6.html", 6, "Small%20Notes");
        View row = page.listView.getChildAt(2);
        assertEquals(Arrays.asList("Bought a new notebook."), texts(row));
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        page.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, y, 0));
        settle();
        ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Bought a new notebook.", String.valueOf(cm.getPrimaryClip().getItemAt(0).getText()));
    }

    @Test
    public void aQueryFormIsBuiltFromTheNodeArgsAndItsResultsOpen() throws Exception {
        Book8Activity form = open(Book8Activity.class, "/demo/query/8.html", 8, "Word%20Finder");
        SiteBookDetailFragment page = (SiteBookDetailFragment) form.getFragmentManager().findFragmentById(R.id.frame_layout);
        assertEquals(Arrays.asList("Word", "a word to look up", "Find"), texts(page.container));
        EditText field = (EditText) page.container.findViewById(R.id.txtField);
        assertEquals("e.g. apple", field.getHint().toString());

        page.sourceButton.performClick();
        settle();
        assertNull(page.listView.getAdapter());

        field.setText("harbor");
        page.sourceButton.performClick();
        settle();
        assertEquals(1, page.listView.getAdapter().getCount());
        assertEquals("harbor: a sheltered place for ships.", texts(page.listView.getAdapter().getView(0, null, page.listView)).get(0));

        page.listView.performItemClick(null, 0, 0);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(WebNavigationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(web.host + "/demo/book/1.html", WebNavigationActivity.url);
    }

    @Test
    public void aPictureBookReopensAtTheLastPageSeenAndATapTogglesItsFooter() throws Exception {
        BookConfigDao seen = new BookConfigDao(web.host + "/demo/album/4.html", null, null);
        BookLikeDao.saveProgress(seen.getKey(), seen.url, 2);
        Book4Activity book = open(Book4Activity.class, "/demo/album/4.html", 4, "Sketchbook");
        assertEquals(2, book.layoutManager.findFirstVisibleItemPosition());
        assertEquals("3/3", book.pageLabel.getText().toString());

        assertEquals(View.VISIBLE, book.footerBar.getVisibility());
        tap(book.listView, 100, 100);
        assertEquals(View.GONE, book.footerBar.getVisibility());
    }

    @Test
    public void theEpisodeBarRecoloursThePageAndSizesItsText() throws Exception {
        Book6Activity page = open(Book6Activity.class, "/demo/episode/6.html", 6, "Small%20Notes");
        int size = Section6Settings.getTextSize();
        page.footerBar.findViewById(R.id.textSizeAdd).performClick();
        settle();
        assertEquals(size + 1, Section6Settings.getTextSize());
        TextView first = (TextView) page.listView.getChildAt(1).findViewById(R.id.txtView);
        assertEquals(size + 1, first.getTextSize() / page.getResources().getDisplayMetrics().density, 0.01);

        page.footerBar.findViewById(R.id.theme1Btn).performClick();
        assertEquals(Section6Settings.beigeColor, ((ColorDrawable) page.listView.getBackground()).getColor());
    }

    @Test
    public void booksLinkedWithoutANameTakeItAndTheirCoverFromTheirPage() throws Exception {
        assertEquals("Sketchbook [by Demo Author]", open(Book4Activity.class, "/demo/album/4.html", 4, null).titleLabel.getText().toString());
        assertEquals("Small Notes [by Demo Author]", texts(open(Book6Activity.class, "/demo/episode/6.html", 6, null).listView).get(0));
        assertEquals("Tone Playlist", open(Book7Activity.class, "/demo/playlist/7.html", 7, null).hintText.getText().toString());
        Robolectric.buildActivity(HomeNavigationActivity.class, new Intent(Intent.ACTION_MAIN)
                .putExtra("sited", "sited://data?dtype=5&url=" + web.host + "/demo/gallery/5.html")).setup();
        settle();
        Set<String> titles = new HashSet<>();
        for (BookModel row : BookLikeDao.loadHistory().items) {
            if (row.url.startsWith(web.host)) {
                assertTrue(row.url, String.valueOf(row.coverUrl).startsWith(web.host + "/demo/img/logo"));
                titles.add(row.title);
            }
        }
        assertEquals(Set.of("Sketchbook", "Small Notes", "Tone Playlist", "Paper Birds"), titles);
    }

    @Test
    public void confirmingTheInstallOfAMissingSourceLeavesTheBookScreensFull() {
        ThemeManager.setImmersive(true);
        BookConfigDao other = new BookConfigDao("http://127.0.0.1:9/other/8.html", "Other", null);
        other.bookUrl = other.bookId = other.url;
        Book4Activity.currentBook = Book4NavigationActivity.book = Book6Activity.bookData = other;
        Book7Activity.bookData = Book7NavigationActivity.book = Book8Activity.bookData = Book8NavigationActivity.book = other;
        for (Class<? extends Activity> screen : Arrays.asList(Book4Activity.class, Book4NavigationActivity.class, Book6Activity.class,
                Book7Activity.class, Book7NavigationActivity.class, Book8Activity.class, Book8NavigationActivity.class)) {
            Activity book = Robolectric.buildActivity(screen).setup().get();
            settle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            assertNotEquals(screen.getSimpleName(), 0, book.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Test
    public void aBookWhoseSourceIsNotInstalledOffersTheInstallAndShowsNoForm() {
        Book8Activity.bookData = new BookConfigDao("http://127.0.0.1:9/other/8.html", "Other", null);
        Book8Activity form = Robolectric.buildActivity(Book8Activity.class).setup().get();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(form.getString(R.string.hint_addin_need_new), shadowOf(dialog).getMessage().toString());
        SiteBookDetailFragment page = (SiteBookDetailFragment) form.getFragmentManager().findFragmentById(R.id.frame_layout);
        assertNull(page.container.findViewById(R.id.txtField));
    }
}

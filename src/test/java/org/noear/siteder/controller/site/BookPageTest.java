package org.noear.siteder.controller.site;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.sited.Site;
import org.noear.siteder.R;
import org.noear.siteder.WebStandIn;
import org.noear.siteder.controller.HomeNavigationActivity;
import org.noear.siteder.controller.web.WebNavigationActivity;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.db.BookDownloadDao;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The book pages: dtype 1-3 with header and sections, dtype 5 with its picture grid, against the demo source.
 */
@RunWith(RobolectricTestRunner.class)
public class BookPageTest {
    private WebStandIn web;
    private HomeNavigationActivity home;
    private ActionResult demo;

    @Before
    public void setUp() throws Exception {
        web = new WebStandIn();
        Site.setExecutors(Runnable::run, Runnable::run);
        demo = WebStandIn.install(web.text("demo.sited"));
    }

    @After
    public void tearDown() {
        web.stop();
    }

    private Fragment open(String path) {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("sited", web.host + path);
        home = Robolectric.buildActivity(HomeNavigationActivity.class, intent).setup().get();
        settle();
        return top();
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

    private static String key(String url) {
        return new BookConfigDao(url, null, null).getKey();
    }

    private Intent started() {
        return shadowOf(home).getNextStartedActivity();
    }

    private Fragment top() {
        List<Fragment> shown = home.getFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        return out;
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

    @Test
    public void aBookShowsItsHeaderAndSections() {
        SiteBookFragment2 page = (SiteBookFragment2) open("/demo/novel/2.html");
        assertEquals("The Quiet Orchard", page.header.titleView.getText().toString());
        assertEquals("Jon Vale", page.header.authorView.getText().toString());
        assertTrue(page.header.introView.getText().toString().startsWith("A short novel in three chapters"));
        assertEquals(Arrays.asList("Chapter 3", "Chapter 2", "Chapter 1"), rows(page.listView));
        assertEquals(View.VISIBLE, page.header.downAllButton.getVisibility());
    }

    @Test
    public void aPictureBookShowsItsGridShopAndBuyButton() {
        SiteBookFragment page = (SiteBookFragment) open("/demo/gallery/5.html");
        assertEquals("Paper Birds (点击查看详情)", page.titleView.getText().toString());
        assertEquals("Fold Shop [by Demo Author]", page.authorView.getText().toString());
        assertEquals("A gallery of folded paper birds.", page.descriptionView.getText().toString());
        assertEquals(4, page.chapterGrid.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.buyButton.getVisibility());
        assertEquals("Buy", page.buyButton.getText().toString());

        click(page.buyButton);
        Intent buy = started();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals(web.host + "/demo/buy.html", buy.getDataString());
    }

    @Test
    public void playContinuesWithTheLastReadSectionInItsReader() {
        open("/demo/novel/2.html");
        BookLikeDao.markSection(key(web.host + "/demo/novel/2.html"), web.host + "/demo/chapter/2-2.html");
        SiteBookFragment2 page = (SiteBookFragment2) open("/demo/novel/2.html");
        click(page.footerBar.views.get(R.id.playBtn));

        assertEquals(Section2Activity.class.getName(), started().getComponent().getClassName());
        assertEquals("Chapter 2", Section2Activity.navigator.current.name);
    }

    @Test
    public void playWithoutAReadingRecordTakesTheFirstSectionShownAndEachKindHasItsReader() {
        SiteBookFragment2 page = (SiteBookFragment2) open("/demo/novel/2.html");
        click(page.footerBar.views.get(R.id.playBtn));
        assertEquals("Chapter 3", Section2Activity.navigator.current.name);

        page = (SiteBookFragment2) open("/demo/book/1.html");
        click(page.listView.getAdapter().getView(0, null, page.listView).findViewById(R.id.block));
        assertEquals(Section1Activity.class.getName(), started().getComponent().getClassName());
        assertEquals("Part 2", Section1Activity.navigator.current.name);

        page = (SiteBookFragment2) open("/demo/video/3.html");
        click(page.listView.getAdapter().getView(1, null, page.listView).findViewById(R.id.block));
        assertEquals(Section3Activity.class.getName(), started().getComponent().getClassName());
        assertEquals("Episode 1", Section3Activity.navigator.current.name);
    }

    @Test
    public void playTakesTheSectionLastReadAndWithoutOneTheFirstShown() {
        SiteBookFragment2 page = (SiteBookFragment2) open("/demo/novel/2.html");
        click(page.header.sortButton);
        click(page.footerBar.views.get(R.id.playBtn));
        assertEquals("Chapter 1", Section2Activity.navigator.current.name);

        Section2Activity reader = Robolectric.buildActivity(Section2Activity.class, started()).setup().get();
        settle();
        reader.toolbar3.findViewById(R.id.nextBtn).performClick();
        settle();
        reader.onBackPressed();
        page = (SiteBookFragment2) open("/demo/novel/2.html");
        click(page.footerBar.views.get(R.id.playBtn));
        assertEquals("Chapter 2", Section2Activity.navigator.current.name);

        click(page.listView.getAdapter().getView(2, null, page.listView).findViewById(R.id.block));
        click(page.footerBar.views.get(R.id.playBtn));
        assertEquals("Chapter 3", Section2Activity.navigator.current.name);
    }

    @Test
    public void likeAddsTheBookToFavouritesAndUnlikeTakesItOut() {
        SiteBookFragment2 page = (SiteBookFragment2) open("/demo/novel/2.html");
        click(page.header.likeButton);
        assertEquals(web.host + "/demo/novel/2.html", BookLikeDao.loadFavorites().groupTwo.get(0).url);

        page = (SiteBookFragment2) open("/demo/novel/2.html");
        assertEquals(1, page.header.likeButton.state);
        click(page.header.likeButton);
        assertTrue(BookLikeDao.loadFavorites().groupTwo.isEmpty());
        assertEquals(0, page.header.likeButton.state);
    }

    @Test
    public void sortReversesTheSectionsAndIsRemembered() {
        SiteBookFragment2 page = (SiteBookFragment2) open("/demo/novel/2.html");
        click(page.header.sortButton);
        assertEquals(Arrays.asList("Chapter 1", "Chapter 2", "Chapter 3"), rows(page.listView));

        page = (SiteBookFragment2) open("/demo/novel/2.html");
        assertEquals(Arrays.asList("Chapter 1", "Chapter 2", "Chapter 3"), rows(page.listView));
        click(page.header.sortButton);
        assertEquals(Arrays.asList("Chapter 3", "Chapter 2", "Chapter 1"), rows(page.listView));
    }

    @Test
    public void introOpensTheWikiAndAuthorOrTitleSearchAllSources() {
        SiteBookFragment2 page = (SiteBookFragment2) open("/demo/novel/2.html");
        click(page.header.introView);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A short novel in three chapters about an orchard that remembers.", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(WebNavigationActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(home.getString(R.string.format_wiki).replace("{key}", "The Quiet Orchard"), WebNavigationActivity.url);

        click(page.header.authorView);
        assertEquals("Jon Vale", ((SearchMoreFragment) top()).keyword);
        click(page.header.titleView);
        assertEquals("The Quiet Orchard", ((SearchMoreFragment) top()).keyword);
    }

    @Test
    public void theLinkedPageOpensTheBooksPage() {
        SiteBookFragment2 page = (SiteBookFragment2) open("/demo/novel/2.html");
        click(page.getView().findViewById(R.id.zhouBtn));
        SiteBookFragment2 linked = (SiteBookFragment2) top();
        assertNotSame(page, linked);
        assertEquals(web.host + "/demo/novel/2.html", linked.bookRecord.url);
        assertEquals("The Quiet Orchard", linked.header.titleView.getText().toString());
    }

    @Test
    public void deleteAllRemovesTheBooksDownloadedData() {
        String book = web.host + "/demo/novel/2.html";
        for (int i = 0; i < 3; i++) {
            String section = web.host + "/demo/chapter/2-" + (i + 1) + ".html";
            BookDownloadDao.addSection(key(book), book, section, i, 9, 1);
            BookDownloadDao.addPage(book, section, web.host + "/demo/img/p" + (i + 1) + ".png");
        }
        SiteBookFragment2 page = (SiteBookFragment2) open("/demo/novel/2.html");
        assertEquals(View.VISIBLE, page.header.delAllButton.getVisibility());

        click(page.header.delAllButton);
        assertTrue(BookDownloadDao.loadIds(page.bookRecord).isEmpty());
        assertTrue(BookDownloadDao.getPages(book, null).isEmpty());
        assertEquals(View.VISIBLE, page.header.downAllButton.getVisibility());
        assertEquals(View.GONE, page.header.delAllButton.getVisibility());
        View row = page.adapter.getView(0, null, null).findViewById(R.id.actBtn);
        assertEquals(R.drawable.down_all, shadowOf(row.getBackground()).getCreatedFromResId()); // the row offers Download again
    }

    @Test
    public void aBookWithoutItsSourceOffersTheInstallAndShowsNoPlay() {
        home = Robolectric.buildActivity(HomeNavigationActivity.class, new Intent(Intent.ACTION_MAIN)
                .putExtra("sited", "sited://data?dtype=2&url=" + web.host + "/other/novel/2.html")).setup().get();
        settle();
        SiteBookFragment2 page = (SiteBookFragment2) top();
        assertEquals(home.getString(R.string.hint_addin_need_new), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.GONE, page.footerBar.views.get(R.id.playBtn).getVisibility());
    }

    @Test
    public void theSourceButtonOfABookWhoseInstallIsDeclinedOpensTheBooksOwnPage() {
        String other = web.host + "/other/novel/2.html";
        home = Robolectric.buildActivity(HomeNavigationActivity.class, new Intent(Intent.ACTION_MAIN)
                .putExtra("sited", "sited://data?dtype=2&url=" + other)).setup().get();
        settle();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        click(((SiteBookFragment2) top()).footerBar.views.get(R.id.srcBtn));
        assertEquals(WebNavigationActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(other, WebNavigationActivity.url);
    }
}

package org.noear.siteder.controller.site;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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
 * A source's home (J8), its tags and sub-tags (J12), about dialog (J9), share (J10) and pin (J7),
 * against the demo source on the stand-in web.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteHomeTest {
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

    private SiteMainFragment openHome(Intent intent) {
        home = Robolectric.buildActivity(HomeNavigationActivity.class, intent).setup().get();
        settle();
        return (SiteMainFragment) top();
    }

    private SiteMainFragment openHome(String url) {
        return openHome(new Intent(Intent.ACTION_MAIN).putExtra("sited", "sited://site?url=" + url));
    }

    private void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private Fragment top() {
        List<Fragment> shown = home.getFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    /** A footer button of the source home, by the id it was added with. */
    private void click(SiteMainFragment page, int id) {
        page.footerBar.views.get(id).performClick();
        settle();
    }

    /** The first text of each list cell that shows one. */
    private static List<String> shown(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            List<String> texts = texts(grid.getAdapter().getView(i, null, grid));
            if (!texts.isEmpty()) {
                out.add(texts.get(0));
            }
        }
        return out;
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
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

    @Test
    public void homeShowsHotsUpdatesAndTagsAndRefreshReloadsThem() {
        SiteMainFragment page = openHome(demo.url);

        assertEquals("Demo Reading Site", page.sourceView.getText().toString());
        assertEquals(Arrays.asList("Hot", "Updates", "Tags"), Arrays.asList(page.title1.getText().toString(),
                page.title2.getText().toString(), page.title3.getText().toString()));
        assertEquals(4, page.hotsPart.gridView.getAdapter().getCount());
        assertEquals(8, page.updatePart.gridView.getAdapter().getCount());
        assertEquals(Arrays.asList("Genre", "Picture books", "Novels", "Audio", "More", "Everything"), shown(page.tagsPart.gridView));

        click(page, R.id.refreshBtn);
        assertEquals(4, page.hotsPart.gridView.getAdapter().getCount());
        assertEquals(8, page.updatePart.gridView.getAdapter().getCount());
        assertEquals(10, page.tagsPart.gridView.getAdapter().getCount());
    }

    @Test
    public void aTagListsItsBooksPagesOnAndOpensItsSubTag() {
        SiteMainFragment page = openHome(demo.url);
        page.tagsPart.gridView.performItemClick(null, 1, 1);
        settle();
        assertSame(page, top());
        page.tagsPart.gridView.performItemClick(null, 9, 9);
        settle();

        SiteTagListFragment tag = (SiteTagListFragment) top();
        assertEquals("Everything", tag.titleView.getText().toString());
        assertEquals(9, tag.gridView.getAdapter().getCount());

        new RefreshListener2(tag).onLoadMore(tag.refreshLayout);
        settle();
        assertEquals(2, tag.bookList.pageNumber);
        assertEquals(18, tag.gridView.getAdapter().getCount());

        tag.gridView.performItemClick(null, 8, 8);
        settle();
        SectionBaseFragment sub = (SectionBaseFragment) top();
        assertEquals("Novels", sub.titleHeader.getText().toString());
        assertEquals(2, sub.gridView.getAdapter().getCount());

        sub.gridView.performItemClick(null, 0, 0);
        settle();
        assertEquals(web.host + "/demo/novel/2.html", ((SiteBookFragment2) top()).bookRecord.url);
    }

    @Test
    public void aTagListWhoseViewIsMadeAgainShowsItsTitleAndBooksAgain() {
        openHome(demo.url).tagsPart.gridView.performItemClick(null, 9, 9);
        settle();
        SiteTagListFragment tag = (SiteTagListFragment) top();
        home.getFragmentManager().beginTransaction().detach(tag).commitNow();
        home.getFragmentManager().beginTransaction().attach(tag).commitNow();
        settle();
        assertEquals("Everything", tag.titleView.getText().toString());
        assertEquals(9, tag.gridView.getAdapter().getCount());
    }

    @Test
    public void aPullUpThatFailsLeavesTheNextPullOnTheSamePage() {
        SiteMainFragment page = openHome(demo.url);
        page.tagsPart.gridView.performItemClick(null, 9, 9);
        settle();
        SiteTagListFragment tag = (SiteTagListFragment) top();
        web.stop();
        new RefreshListener2(tag).onLoadMore(tag.refreshLayout);
        settle();
        assertEquals(1, tag.bookList.pageNumber);
        assertEquals(9, tag.gridView.getAdapter().getCount());
    }

    @Test
    public void aboutShowsTheSourcesItemsAndOpensTheirLinkInTheApp() {
        SiteMainFragment page = openHome(demo.url);
        page.rewardBtn.performClick();
        settle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("About Demo Reading Site", shadowOf(dialog).getTitle().toString());
        View body = shadowOf(dialog).getView();
        String link = web.host + "/demo/about.html";
        assertEquals(Arrays.asList("Site", link, "Note", "A demo source served on this machine."), texts(body));

        withText(body, link).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WebNavigationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, WebNavigationActivity.url);
    }

    @Test
    public void shareSendsTheSourcesLink() {
        SiteMainFragment page = openHome(demo.url);
        assertEquals("分享", page.loginBtn.getText().toString());
        page.loginBtn.performClick();
        settle();

        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(demo.url));
    }

    @Test
    public void pinPutsOneShortcutThatReopensTheSourceHome() {
        SiteMainFragment page = openHome(demo.url);
        click(page, R.id.pinBtn);
        click(page, R.id.pinBtn);

        List<ShortcutInfo> pinned = home.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(home.getString(R.string.hint_pin), ShadowToast.getTextOfLatestToast());

        SiteMainFragment again = openHome(pinned.get(0).getIntent());
        assertEquals(demo.url, again.bookId);
        assertEquals("Demo Reading Site", again.sourceView.getText().toString());
    }

    @Test
    public void partsTheSourceHidesStayOutAndARefusedSourceShowsNoFooter() throws Exception {
        ActionResult demo2 = WebStandIn.install(web.text("demo2.sited"));
        SiteMainFragment page = openHome(demo2.url);
        assertEquals(View.GONE, page.title1.getVisibility());
        assertEquals(View.GONE, page.rewardBtn.getVisibility());
        assertEquals(2, page.listController.getCount());
        assertEquals(Arrays.asList("Shelf", "Stories"), shown(page.tagsPart.gridView));

        String locked = web.text("demo.sited").replace("id=\"demo\"", "id=\"locked\"").replace("level=\"0\"", "level=\"99\"")
                .replace("/demo/\" expr=\"://[^/]+/demo/\"", "/locked/\" expr=\"://[^/]+/locked/\"");
        page = openHome(WebStandIn.install(locked).url);
        assertEquals(View.GONE, page.footerBar.getVisibility());
        assertEquals(home.getString(R.string.hint_addin_no_permission), ShadowToast.getTextOfLatestToast());
    }
}

package org.noear.siteder;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.sited.Site;
import org.noear.siteder.controller.HomeNavigationActivity;
import org.noear.siteder.controller.fragment.DownloadFragment;
import org.noear.siteder.controller.site.SearchMoreFragment;
import org.noear.siteder.controller.site.SiteBookFragment2;
import org.noear.siteder.controller.site.SiteMainFragmentImpl;
import org.noear.siteder.controller.web.WebNavigationActivity;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.entity.ActionResult;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sited:// link formats that Navigator.openSited parses (see its comments), with encoded arguments.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {
    private WebStandIn web;
    private HomeNavigationActivity home;

    @Before
    public void setUp() throws Exception {
        web = new WebStandIn();
        Site.setExecutors(Runnable::run, Runnable::run);
        ThemeManager.setString("addint_center", web.host + "/center.html");
        home = Robolectric.buildActivity(HomeNavigationActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    @After
    public void tearDown() {
        web.stop();
    }

    private Fragment open(String link, BooleanSupplier done) throws Exception {
        Navigator.openSited(home, link);
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = home.getFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    private Fragment open(String link) throws Exception {
        return open(link, () -> true);
    }

    @Test
    public void eachLinkFormatOpensTheScreenItNames() throws Exception {
        ActionResult demo = WebStandIn.install(web.text("demo.sited"));
        String novel = web.host + "/demo/novel/2.html";

        assertEquals(demo.url, ((SiteMainFragmentImpl) open("sited://site?url=" + Uri.encode(demo.url))).bookId);
        assertEquals("harbor lights", ((SearchMoreFragment) open("sited://search?key=harbor%20lights")).keyword);
        assertTrue(open("sited://download") instanceof DownloadFragment);
        // without a dtype the installed source's book node decides (the novel is dtype 2: the book page)
        assertEquals(novel, ((SiteBookFragment2) open("sited://data?url=" + Uri.encode(novel) + "&name=Orchard")).bookRecord.url);

        Fragment before = open("sited://data?name=nothing");
        assertSame(before, open("sited://unknown?url=" + Uri.encode(novel)));
        assertNull(shadowOf(home).getNextStartedActivity());

        open("http://elsewhere.example/page.html?a=1");
        assertEquals(WebNavigationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("http://elsewhere.example/page.html?a=1", WebNavigationActivity.url);

        // a .sited link is fetched, installed and its home opened
        String second = web.host + "/demo2/";
        Fragment installed = open(web.host + "/demo2.sited",
                () -> SourceApi.findSource(second + "book/1.html") != null);
        assertEquals(second, ((SiteMainFragmentImpl) installed).bookId);
    }

    @Test
    public void anEncodedAmpersandStaysInTheNameFromALinkOrAViewIntent() throws Exception {
        String link = "sited://data?url=" + Uri.encode(web.host + "/demo/novel/2.html") + "&dtype=2&name=Words%20%26%20Meanings";
        assertEquals("Words & Meanings", ((SiteBookFragment2) open(link)).bookRecord.title);

        HomeNavigationActivity viewed = Robolectric.buildActivity(HomeNavigationActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Words & Meanings", ((SiteBookFragment2) viewed.getFragmentManager().findFragmentById(R.id.frame_layout)).bookRecord.title);
    }
}

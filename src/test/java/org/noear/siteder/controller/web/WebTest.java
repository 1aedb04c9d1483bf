package org.noear.siteder.controller.web;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.sited.Site;
import org.noear.siteder.R;
import org.noear.siteder.WebStandIn;
import org.noear.siteder.controller.HomeNavigationActivity;
import org.noear.siteder.controller.fragment.HistoryViewBinder;
import org.noear.siteder.controller.settings.OtherSettingsFragment;
import org.noear.siteder.controller.site.Book4Activity;
import org.noear.siteder.controller.site.SiteBookFragment2;
import org.noear.siteder.controller.site.SiteMainFragmentImpl;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.models.AddinInfo;
import org.noear.siteder.models.BookInfo;
import org.noear.siteder.utils.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's links (install J4, sited:// J5, native screens J28), the in-app page (J26), leaving the app (J27),
 * a source's login page (J11) and media downloads (J33), against the centre page and demo site on the stand-in web.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    private WebStandIn web;
    private HomeNavigationActivity home;

    @Before
    public void setUp() throws Exception {
        web = new WebStandIn();
        Site.setExecutors(Runnable::run, Runnable::run);
        ThemeManager.setString("addint_center", web.host + "/center.html");
    }

    @After
    public void tearDown() {
        web.stop();
    }

    private ActionResult install(String file) throws Exception {
        return WebStandIn.install(web.text(file));
    }

    private void start(Intent intent) {
        home = Robolectric.buildActivity(HomeNavigationActivity.class, intent).setup().get();
        settle(() -> false, 300);
    }

    private WebFragment startHome() {
        start(new Intent(Intent.ACTION_MAIN));
        return (WebFragment) top();
    }

    /** Taps a link in a page, as the web view hands it to its client. */
    private static void tap(WebView view, String url) {
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
    }

    private static void settle(BooleanSupplier done, int ms) {
        for (int t = 0; t < ms && !done.getAsBoolean(); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(10); } catch (InterruptedException e) { return; }
        }
    }

    private Fragment top() {
        List<Fragment> shown = home.getFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void j4_aSitedLinkInstallsRecordsAndOpensTheSource() {
        List<Object> added = new ArrayList<>();
        EventBus.subscribe("On_Addin_Add", this, args -> added.add(args[0]));
        WebFragment page = startHome();

        tap(page.webView, web.host + "/demo.sited");
        settle(() -> top() instanceof SiteMainFragmentImpl, 5000);

        ActionResult demo = SourceApi.findSource(web.host + "/demo/book/1.html");
        assertNotNull(demo);
        assertEquals(demo.url, ((SiteMainFragmentImpl) top()).bookId);
        assertEquals(demo.url, ((AddinInfo) added.get(0)).url);
        boolean listed = false;
        for (BookInfo b : HistoryDao.getAll(false)) listed |= "Demo Reading Site".equals(b.title);
        assertTrue(listed);
    }

    @Test
    public void aSitedLinkThatCannotBeFetchedOpensNothing() {
        WebFragment page = startHome();
        tap(page.webView, web.host + "/missing.sited");
        settle(() -> false, 1000);
        assertSame(page, top());
        assertNull(SourceApi.findSource(web.host + "/missing/"));
    }

    @Test
    public void j5_aSitedLinkInThePageOpensTheScreenItNames() {
        WebFragment page = startHome();
        tap(page.webView, "sited://history");
        settle(() -> top() instanceof HistoryViewBinder, 1000);
        assertTrue(top() instanceof HistoryViewBinder);
        assertFalse(page.isVisible());
    }

    @Test
    public void sitedLinksFromTheLauncherIntentAndExtra() throws Exception {
        start(new Intent(Intent.ACTION_MAIN).putExtra("sited", "sited://setting"));
        assertTrue(top() instanceof OtherSettingsFragment);

        String album = web.host + "/demo/album/4.html";
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("sited://data?url=" + album + "&dtype=4&name=Sketchbook")));
        assertEquals(Book4Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(album, Book4Activity.currentBook.bookUrl);
    }

    @Test
    public void homeLoadingBarTapGoesHomeAndLongPressReloads() {
        WebFragment page = startHome();
        tap(page.webView, "sited://liked");
        settle(() -> false, 300);
        page.loadingView.performClick();
        settle(() -> false, 300);
        assertSame(page, top());
        assertTrue(page.isVisible());

        page.loadingView.performLongClick();
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
    }

    private WebNavigationActivity openPage(String url) {
        WebFragment page = startHome();
        tap(page.webView, "sited://key?" + url);
        settle(() -> false, 300);
        return follow(home, WebNavigationActivity.class);
    }

    @Test
    public void j26_aPageOpensInsideTheAppWithBackAndClose() {
        String about = web.host + "/center.html";
        WebNavigationActivity screen = openPage(about);
        WebMainFragment page = (WebMainFragment) screen.getFragmentManager().findFragmentById(R.id.frame_layout);

        assertEquals(about, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.closeBtn.getVisibility());
        shadowOf(page.webView).setCanGoBack(true);
        screen.onBackPressed();
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertFalse(screen.isFinishing());

        page.closeBtn.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bothWebPagesKeepTheirPageWhenTheirScreenComesBack() {
        ActivityController<HomeNavigationActivity> start = Robolectric.buildActivity(HomeNavigationActivity.class).setup();
        home = start.get();
        WebFragment page = (WebFragment) top();
        tap(page.webView, web.host + "/demo/index.html");
        tap(page.webView, "sited://key?" + web.host + "/center.html");
        start.pause().stop().restart().start().resume();
        assertEquals(web.host + "/demo/index.html", shadowOf(page.webView).getLastLoadedUrl());

        ActivityController<WebNavigationActivity> screen = Robolectric.buildActivity(WebNavigationActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        WebMainFragment inApp = (WebMainFragment) screen.get().getFragmentManager().findFragmentById(R.id.frame_layout);
        tap(inApp.webView, web.host + "/demo2/index.html");
        screen.pause().stop().restart().start().resume();
        assertEquals(web.host + "/demo2/index.html", shadowOf(inApp.webView).getLastLoadedUrl());
    }

    @Test
    public void j27_whatThePageCannotShowOpensOutside() {
        WebNavigationActivity screen = openPage(web.host + "/center.html");
        WebMainFragment page = (WebMainFragment) screen.getFragmentManager().findFragmentById(R.id.frame_layout);

        tap(page.webView, "mailto:demo@example.org");
        Intent out = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("mailto:demo@example.org", out.getDataString());

        page.closeBtn.performLongClick();
        assertEquals(web.host + "/center.html", shadowOf(screen).getNextStartedActivity().getDataString());

        tap(page.webView, web.host + "/demo/index.html");
        assertEquals(web.host + "/demo/index.html", shadowOf(page.webView).getLastLoadedUrl());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void j28_aLinkOfAnInstalledSourceOpensItsNativeScreen() throws Exception {
        install("demo.sited");
        WebFragment page = startHome();

        tap(page.webView, "sited://key?" + web.host + "/demo/album/4.html");
        assertEquals(Book4Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(web.host + "/demo/album/4.html", Book4Activity.currentBook.bookUrl);

        tap(page.webView, "sited://key?" + web.host + "/demo/");
        settle(() -> top() instanceof SiteMainFragmentImpl, 1000);
        assertEquals(web.host + "/demo/", ((SiteMainFragmentImpl) top()).bookId);
    }

    @Test
    public void j11_theLoginPageStoresTheCookieAndTellsTheSourceToReload() throws Exception {
        ActionResult demo = install("demo.sited");
        List<Object> reloads = new ArrayList<>();
        EventBus.subscribe("addin_logged_in", this, args -> reloads.add(args));
        startHome();

        demo.login(home);
        WebNavigationActivity screen = follow(home, WebNavigationActivity.class);
        WebAddinLoginFragment page = (WebAddinLoginFragment) screen.getFragmentManager().findFragmentById(R.id.frame_layout);
        assertEquals(web.host + "/demo/login.html", shadowOf(page.webView).getLastLoadedUrl());

        tap(page.webView, web.host + "/demo/index.html");
        assertFalse(screen.isFinishing());
        assertTrue(reloads.isEmpty());

        CookieManager.getInstance().setCookie(web.host + "/demo/", "sid=42");
        tap(page.webView, web.host + "/demo/about.html");
        assertTrue(screen.isFinishing());
        assertEquals(1, reloads.size());
        assertTrue(demo.isLoggedIn());
    }

    private static ListView sections(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = sections(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    @Test
    public void j33_aMediaSectionDownloadGoesToTheSystemDownloadManager() throws Exception {
        install("demo.sited");
        start(new Intent(Intent.ACTION_MAIN).putExtra("sited", web.host + "/demo/video/3.html"));
        settle(() -> top() instanceof SiteBookFragment2 && sections(top().getView()).getCount() > 0, 3000);
        ListView sections = sections(top().getView());

        sections.getAdapter().getView(0, null, sections).findViewById(R.id.actBtn).performClick();
        DownloadManager manager = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        settle(() -> shadowOf(manager).getRequestCount() > 0, 3000);

        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals(web.host + "/demo/tone.wav", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
    }

    @Test
    public void j33_aMediaDownloadOfABookWithASlashInItsNameStaysInTheDownloadsFolder() throws Exception {
        install("demo.sited");
        start(new Intent(Intent.ACTION_MAIN).putExtra("sited", "sited://data?dtype=3&name=Night%2FDay&url=" + web.host + "/demo/video/3.html"));
        settle(() -> top() instanceof SiteBookFragment2 && sections(top().getView()).getCount() > 0, 3000);
        ListView sections = sections(top().getView());
        sections.getAdapter().getView(0, null, sections).findViewById(R.id.actBtn).performClick();
        DownloadManager manager = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        settle(() -> shadowOf(manager).getRequestCount() > 0, 3000);

        File saved = new File(shadowOf(shadowOf(manager).getRequest(0)).getDestination().getPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), saved.getParentFile());
        assertTrue(saved.getName(), saved.getName().startsWith("Night_Day-"));
    }
}

package org.noear.siteder.controller.site;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.model.SearchTabsModel;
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
 * Search in one source (J13) and across all installed sources (J14), against the demo sources on the stand-in web.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Created fresh for each test and stopped in tearDown, so every test gets its own server; its
     * host prefixes the expected book addresses.
     */
    private WebStandIn web;
    private HomeNavigationActivity home;

    @Before
    public void setUp() throws Exception {
        web = new WebStandIn();
        // Both executors run their task inline, so loading finishes within the click and only the
        // posted UI updates are left for settle() to run.
        Site.setExecutors(Runnable::run, Runnable::run);
    }

    @After
    public void tearDown() {
        web.stop();
    }

    private ActionResult install(String file) throws Exception {
        return WebStandIn.install(web.text(file));
    }

    private void open(String link) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("sited", link);
        // setup() takes the activity through create, start and resume, and the link in the "sited"
        // extra decides which fragment it shows first.
        home = Robolectric.buildActivity(HomeNavigationActivity.class, intent).setup().get();
        settle();
    }

    private void settle() {
        // Ten idles of 100 ms advance the paused main looper by one second in total; posts delayed
        // beyond that span are not run.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private Fragment top() {
        List<Fragment> shown = home.getFragmentManager().getFragments();
        // The last fragment the manager holds is taken as the one on screen; an empty list throws
        // here.
        return shown.get(shown.size() - 1);
    }

    /** What the result grid's cells show: the book, then the source that found it. */
    private static List<String> shown(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            // Each cell is built fresh with no recycled view, and its title and time texts are
            // joined as "title / source", e.g. ending in " / Demo Reading Site".
            out.add(((TextView) cell.findViewById(R.id.title)).getText() + " / " + ((TextView) cell.findViewById(R.id.time)).getText());
        }
        return out;
    }

    private SiteSearchFragment searchFromSourceHome(String keyword) throws Exception {
        // The second source is installed so that widening the search has another source to ask;
        // only the first one's home is opened.
        ActionResult demo = install("demo.sited");
        install("demo2.sited");
        open("sited://site?url=" + demo.url);
        ((SiteMainFragment) top()).footerBar.getImageBlock(R.id.searchBtn, R.drawable.search).performClick();
        // Lets the search fragment pushed by the footer button become the top fragment before the
        // cast below.
        settle();
        SiteSearchFragment search = (SiteSearchFragment) top();
        // Only the text is set; the search starts when the caller clicks the search button.
        search.searchEdit.setText(keyword);
        return search;
    }

    @Test
    public void searchInOneSourceListsItsHitsAndMoreAsksTheOthers() throws Exception {
        SiteSearchFragment search = searchFromSourceHome("harbor");

        // The first search stays inside the opened source, so only that source's hit is listed.
        search.searchButton.performClick();
        settle();
        assertEquals(Arrays.asList("Harbor Lights [by Mira Sol] / Demo Reading Site"), shown(search.resultGrid));

        // The more button replaces the grid's contents with the hit from the other installed
        // source, so the first source's hit is gone.
        search.searchMoreButton.performClick();
        settle();
        assertEquals(Arrays.asList("Harbor Songs [by Ida Moss] / Second Demo Site"), shown(search.resultGrid));
    }

    @Test
    public void noHitInTheSourceOffersToWidenAndAnEmptyKeywordIsRefused() throws Exception {
        SiteSearchFragment search = searchFromSourceHome("");
        search.searchButton.performClick();
        settle();
        // An empty keyword starts no search, so no dialog appears and the grid stays empty.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, search.resultGrid.getCount());

        search.searchEdit.setText("night");
        search.searchButton.performClick();
        settle();
        // "night" has no hit in the opened source, so a toast reports it and a dialog offers to
        // search further.
        assertEquals(home.getString(R.string.hint_search_no), ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.hint_search_more), shadowOf(dialog).getMessage().toString());
        // Confirming the dialog runs the wider search, which finds the title only in the second
        // source.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Arrays.asList("Night Train [by Ida Moss] / Second Demo Site"), shown(search.resultGrid));
    }

    @Test
    public void searchAllSourcesShowsHitsBySourceAndOpensTheBook() throws Exception {
        install("demo.sited");
        install("demo2.sited");
        // The key parameter carries the keyword, so the tabs screen opens with the search already
        // run.
        open("sited://search?key=harbor");
        SearchTabsFragment search = (SearchTabsFragment) top();

        // The list is sorted because the order in which the two sources report their hits is not
        // what is checked.
        assertEquals(Arrays.asList("Harbor Lights [by Mira Sol] / Demo Reading Site", "Harbor Songs [by Ida Moss] / Second Demo Site"),
                sorted(shown(search.tabPage2.gridView)));
        assertEquals("包含", search.tabTitle2.getText().toString());
        // The position comes from the page's own item list, because sorting above changed only the
        // copy returned by shown().
        search.tabPage2.gridView.performItemClick(null, indexOf(search.tabPage2, "Harbor Lights"), 0);
        settle();
        SiteBookFragment book = (SiteBookFragment) top();
        assertEquals(web.host + "/demo/book/1.html", book.bookRecord.url);
    }

    @Test
    public void aLocalCatalogIsMatchedInMemoryCaseSensitively() throws Exception {
        install("demo2.sited");
        // The inline source sets search local="1" and carries a three-item catalog, so its search
        // is matched against the catalog rather than a fetched page.
        String local = "<site id=\"shelf\" title=\"Shelf\" engine=\"26\" url=\"" + web.host + "/shelf/\" expr=\"/shelf/\">"
                + "<search local=\"1\"/><book expr=\"/shelf/\" dtype=\"1\"/><catalog><item title=\"Harbor Tales\" url=\"/shelf/1\" author=\"Ann\"/>"
                + "<item title=\"harbor notes\" url=\"/shelf/2\"/><item title=\"Old Harbor\" url=\"/shelf/3\"/></catalog></site>";
        WebStandIn.install(local);

        SearchTabsModel model = new SearchTabsModel();
        List<String> reports = new ArrayList<>();
        // The callback records every progress report as "code:done/total".
        SourceApi.searchAll(model, "Harbor", 1, null, 0, (code, counter) -> reports.add(code + ":" + counter.done + "/" + counter.total));

        // the catalog matches "Harbor" as typed (not "harbor notes"); demo2 is asked through its search node
        assertEquals(Arrays.asList("Harbor Tales", "Old Harbor", "Harbor Songs"), names(model.titleMatches));
        // The last report counts both sources done out of two.
        assertEquals("1:2/2", reports.get(reports.size() - 1));
    }

    @Test
    public void aSourceKeptUnderTwoAddressesIsSearchedOnce() {
        for (String at : new String[]{"/shelf/", "/shelf/new/"}) { // no id: each address is its own row
            // Both entries share the title, expr and catalog and differ only in their address.
            WebStandIn.install("<site title=\"Shelf\" engine=\"26\" url=\"" + web.host + at + "\" expr=\"/shelf/\"><search local=\"1\"/>"
                    + "<book expr=\"/shelf/\" dtype=\"1\"/><catalog><item title=\"Harbor Tales\" url=\"/shelf/1\"/></catalog></site>");
        }
        SearchTabsModel model = new SearchTabsModel();
        List<String> reports = new ArrayList<>();
        SourceApi.searchAll(model, "Harbor", 1, null, 0, (code, counter) -> reports.add(code + ":" + counter.done + "/" + counter.total));
        assertEquals(Arrays.asList("Harbor Tales"), names(model.titleMatches));
        // A single report of 1/1 shows the two rows counted as one source, so the catalog's item
        // is listed once.
        assertEquals(Arrays.asList("1:1/1"), reports);
    }

    private static List<String> names(List<org.noear.siteder.model.BookItem> items) {
        List<String> out = new ArrayList<>();
        for (org.noear.siteder.model.BookItem i : items) {
            out.add(i.name);
        }
        return out;
    }

    private static List<String> sorted(List<String> list) {
        // A null comparator sorts in natural order, in place, and the same list is returned.
        list.sort(null);
        return list;
    }

    private static int indexOf(SearchListWidget page, String name) {
        for (int i = 0; i < page.items.size(); i++) {
            if (page.items.get(i).name.equals(name)) {
                return i;
            }
        }
        // No item with that name gives -1.
        return -1;
    }
}

package org.noear.siteder.controller.site;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.sited.Site;
import org.noear.siteder.R;
import org.noear.siteder.WebStandIn;
import org.noear.siteder.controller.HomeNavigationActivity;
import org.noear.siteder.dao.ReaderSettings;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.model.Chapter;
import org.noear.siteder.model.ViewSettings;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.core.prefs.PrefsStore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comic reader (J18, J36, J38, J40, J41), opened from the demo book's section list on the stand-in web.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicReaderTest {
    /**
     * Serves the demo source and its pages; its host prefixes every page and picture URL the tests
     * compare against.
     */
    private WebStandIn web;
    /**
     * Kept after the reader closes so tapPart can tap a row on the same book page again.
     */
    private HomeNavigationActivity home;
    private Section1Activity reader;
    /**
     * The lifecycle controller of the current reader, used to pause, stop, restart or destroy it.
     */
    private ActivityController<Section1Activity> readerControl;

    @Before
    public void setUp() throws Exception {
        web = new WebStandIn();
        // Both executors are given Runnable::run, which runs each task at once on the calling
        // thread rather than handing it to another thread.
        Site.setExecutors(Runnable::run, Runnable::run);
        WebStandIn.install(web.text("demo.sited"));
    }

    @After
    public void tearDown() {
        // The navigator is static and the preferences are process-wide, so without this the next
        // test would start with this test's book and reader settings.
        Section1Activity.navigator = null;
        PrefsStore.prefs().edit().clear().commit();
        web.stop();
    }

    /** Opens the demo book page and taps the given section, then starts the reader it asks for. */
    private Section1Activity openPart(String name) {
        // The sited extra carries the book page URL; setup runs the activity through create, start
        // and resume.
        home = Robolectric.buildActivity(HomeNavigationActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra("sited", web.host + "/demo/book/1.html")).setup().get();
        settle();
        return tapPart(name);
    }

    /** Taps the given section on the book page shown, then starts the reader it asks for. */
    private Section1Activity tapPart(String name) {
        List<Fragment> shown = home.getFragmentManager().getFragments();
        // The fragment added last is the one on top, taken here as the book page.
        ListView list = ((BookDetailFragment) shown.get(shown.size() - 1)).listView;
        // Every row whose title matches is clicked. If none matches, nothing is started and launch
        // fails on the null intent.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with no recycled view, so the list does not need to be laid
            // out first.
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                row.findViewById(R.id.block).performClick();
            }
        }
        // getNextStartedActivity takes the intent off the queue, so a later tap reads only its own
        // intent.
        return launch(shadowOf(home).getNextStartedActivity());
    }

    /** Starts the reader as the platform does: with the orientation the manifest gives it. */
    private Section1Activity launch(Intent intent) {
        // Confirms the tap asked for the comic reader before that activity is built.
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), Section1Activity.class), intent.getComponent());
        readerControl = Robolectric.buildActivity(Section1Activity.class, intent);
        // Set on the built but not yet created activity, so the orientation is already requested
        // when setup runs onCreate.
        readerControl.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        reader = readerControl.setup().get();
        settle();
        return reader;
    }

    /**
     * Advances the main looper 30 times by 50 ms, 1.5 s of simulated time in all. A 5 ms real
     * sleep between steps lets work done on other threads post back before the next idle.
     */
    private void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(5); } catch (InterruptedException e) { return; }
        }
    }

    /** Taps the reader's settings button and gives the settings panel it shows. */
    private AnnotatedSiteOptionsFragment openSettings() {
        reader.toolbar.findViewById(R.id.setBtn).performClick();
        settle();
        // The cast fails if anything other than the settings panel ends up on top.
        return (AnnotatedSiteOptionsFragment) shownFragment();
    }

    private Fragment shownFragment() {
        List<Fragment> shown = reader.getFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    /**
     * Gives each loaded picture's file name, the text after the last slash of its URL. For
     * example, a URL ending in /pics/p2.png gives p2.png. A URL with no slash is kept whole, since
     * lastIndexOf gives -1 and substring then starts at 0.
     */
    private static List<String> pictures(VerticalListFragment strip) {
        List<String> out = new ArrayList<>();
        for (Chapter c : strip.host.sections.items) {
            out.add(c.url.substring(c.url.lastIndexOf('/') + 1));
        }
        return out;
    }

    @Test
    public void anImageSectionShowsItsPicturesAndAPullUpAddsTheNextSectionBelow() {
        openPart("Part 1");
        VerticalFlowFragment strip = (VerticalFlowFragment) shownFragment();
        assertEquals(Arrays.asList("p1.png", "p2.png", "p3.png"), pictures(strip));
        assertEquals(3, strip.recyclerView.getAdapter().getItemCount());
        // Part 1 holds three pictures, so the title starts at picture 1 of 3; the brackets around
        // the author are escaped for the regex.
        assertTrue(reader.titleText.getText().toString().matches("1/3 Part 1 \\[by Demo Author\\]"));

        // A pull-down on the first section has nothing before it and only shows the no-more toast.
        strip.refreshCallback.onRefresh(strip.refreshLayout);
        settle();
        assertEquals("nothing comes before Part 1", reader.getString(R.string.hint_content_nomore), ShadowToast.getTextOfLatestToast());

        // A pull-up appends the next section's three pictures below the first three, giving six in
        // order.
        strip.refreshCallback.onLoadMore(strip.refreshLayout);
        settle();
        assertEquals(Arrays.asList("p1.png", "p2.png", "p3.png", "p4.png", "p5.png", "p6.png"), pictures(strip));
        String bookKey = Section1Activity.navigator.bookKey;
        // Loading the next section also records it as the book's last read section.
        assertEquals(web.host + "/demo/pics/1-2.html", BookLikeDao.getLastSection(bookKey));

        // Reset so the toast checked next must come from this second pull-up and not from the
        // earlier one with the same text.
        ShadowToast.reset();
        strip.refreshCallback.onLoadMore(strip.refreshLayout);
        settle();
        assertEquals(reader.getString(R.string.hint_content_nomore), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSectionOpenedAgainFromTheSameBookPageShowsItsPicturesAgain() {
        openPart("Part 1");
        reader.onBackPressed();
        tapPart("Part 1");
        assertEquals(Arrays.asList("p1.png", "p2.png", "p3.png"), pictures((VerticalFlowFragment) shownFragment()));
    }

    @Test
    public void aReaderOpenedInClickPagingStartsAtTheFirstPictureAndEdgeTapsMoveThroughTheSections() {
        openPart("Part 1");
        // Choosing position 1 in the mode spinner switches to click paging, as the
        // VerticalClickFragment checks below show.
        openSettings().modelSpinner.setSelection(1);
        settle();
        reader.onBackPressed();
        settle();
        // A fresh ViewSettings reads the stored choice, so the mode was saved and not only applied
        // to this reader.
        assertEquals(1, new ViewSettings().modelIndex);
        reader.onBackPressed();
        // Unbinding will no longer call onServiceDisconnected, so destroying the reader does not
        // run that callback.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        // The old reader is fully destroyed, so tapPart builds a new one that must pick up the
        // stored mode.
        readerControl.pause().stop().destroy();

        tapPart("Part 1");
        assertTrue(shownFragment() instanceof VerticalClickFragment);
        assertTrue(((VerticalClickFragment) shownFragment()).isPagerMode());
        // With three pictures, the first page reads 1/3. One right tap gives 2/3 and pager item 1.
        // The progress bar's maximum is the picture count minus one, 2, and its progress is 1.
        assertTrue(reader.titleText.getText().toString().startsWith("1/3 Part 1 "));
        tapEdge(true);
        assertTrue(reader.titleText.getText().toString().startsWith("2/3 "));
        assertEquals(1, ((VerticalClickFragment) shownFragment()).viewPager.getCurrentItem());
        assertEquals(2, reader.toolbar.progressBar.getMax());
        assertEquals(1, reader.toolbar.progressBar.getProgress());

        // Two more right taps go past picture 3 into Part 2, which starts again at 1/3. A left tap
        // from there goes back to Part 1's last picture, 3/3.
        tapEdge(true);
        tapEdge(true);
        assertTrue(reader.titleText.getText().toString().startsWith("1/3 Part 2 "));
        tapEdge(false);
        assertTrue(reader.titleText.getText().toString().startsWith("3/3 Part 1 "));
    }

    @Test
    public void inHorizontalClickPagingATapBackToTheFirstPictureTurnsThePagerBack() {
        // Stored before the reader opens: model 1 with direction 1 gives horizontal click paging,
        // as the cast to HorizontalClickFragment shows.
        PrefsStore.setInt("view_model", 1);
        PrefsStore.setInt("view_direction", 1);
        openPart("Part 1");
        HorizontalClickFragment pager = (HorizontalClickFragment) shownFragment();
        tapEdge(true);
        assertEquals(1, pager.viewPager.getCurrentItem());
        // A left tap from item 1 back to item 0 stays inside Part 1 and turns the pager back,
        // rather than moving to another section.
        tapEdge(false);
        assertTrue(reader.titleText.getText().toString().startsWith("1/3 Part 1 "));
        assertEquals(0, pager.viewPager.getCurrentItem());
    }

    @Test
    public void aStripBackFromTheBackgroundListsItsPicturesThroughItsCurrentAdapter() {
        openPart("Part 1");
        VerticalFlowFragment strip = (VerticalFlowFragment) shownFragment();
        // Sends the reader to the background and back, which must leave the strip's own adapter
        // attached to its list.
        readerControl.pause().stop().restart().resume();
        settle();
        assertSame(strip.adapter, strip.recyclerView.getAdapter());
    }

    @Test
    public void aReaderMadeAgainWithoutItsNavigatorOpensEmptyInsteadOfCrashing() {
        // Built with no intent while the static navigator is null, the reader finishes setup
        // without binding its toolbar.
        assertNull(Robolectric.buildActivity(Section1Activity.class).setup().get().toolbar);
    }

    /**
     * Sends a down and then an up 50 ms later, 5 px in from the chosen edge at y 200. For example,
     * a 480 px wide window puts a right tap at x 475. The looper is settled before the caller
     * checks the result.
     */
    private void tapEdge(boolean right) {
        View screen = reader.getWindow().getDecorView();
        int x = right ? screen.getWidth() - 5 : 5;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 200, 0));
        settle();
    }

    @Test
    public void openingTheSettingsKeepsTheStoredScaleAndTheChosenSplitIsShownNextTime() {
        // A scale stored before the reader opens must still be selected when the panel opens, not
        // overwritten by it.
        PrefsStore.setInt("view_scale", 2);
        openPart("Part 1");
        // Choosing split 1 is stored, so the next reader's panel shows it selected.
        openSettings().splitSpinner.setSelection(1);
        settle();
        reader.onBackPressed();

        openPart("Part 1");
        AnnotatedSiteOptionsFragment options = openSettings();
        assertEquals(2, options.scaleSpinner.getSelectedItemPosition());
        assertEquals(1, options.splitSpinner.getSelectedItemPosition());
    }

    @Test
    public void theTitleBarTurnedOffInTheSettingsIsGoneOnReturn() {
        openPart("Part 1");
        // The click goes to the switch's inner main view, which toggles the title bar off.
        openSettings().showTitleSwitch.findViewById(R.id.main).performClick();
        reader.onBackPressed();
        settle();
        assertEquals(View.GONE, reader.titleView.getVisibility());
    }

    @Test
    public void theLightBarSetsTheWindowBrightness() {
        openPart("Part 1");
        CheckBox useSystem = reader.leftBar.findViewById(R.id.useSysLightSel);
        // Turning off the system light option lets the bar drive the window brightness.
        useSystem.setChecked(false);

        SeekBar bar = reader.leftBar.findViewById(R.id.brightnessBar);
        // The listener is called directly with fromUser true; a progress of 40 becomes a
        // brightness of 0.4.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 40, true);
        assertEquals(0.4f, reader.getWindow().getAttributes().screenBrightness, 0.001f);

        // Turning the system option back on sets brightness to -1, the platform value for no
        // override, while the stored bar value stays at 40.
        useSystem.setChecked(true);
        assertEquals(-1f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(40, PrefsStore.getInt("lightValue", -1));
    }

    @Test
    public void theScreenButtonSwitchesToLandscapeAndTheNextOpeningKeepsIt() {
        openPart("Part 1");
        reader.toolbar.findViewById(R.id.screenBtn).performClick();
        // The button turns the reader to landscape at once.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());

        Intent again = new Intent(reader, Section1Activity.class);
        // Setting the navigator's in-memory orientation to -1 means the landscape request of the
        // new reader must come from what the button stored.
        Section1Activity.navigator.viewSettings.orientation = -1;
        Section1Activity next = Robolectric.buildActivity(Section1Activity.class, again).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, next.getRequestedOrientation());
    }

    @Test
    public void aLongPressOnAPictureSavesItToTheGallery() {
        openPart("Part 1");
        VerticalFlowFragment strip = (VerticalFlowFragment) shownFragment();
        View list = strip.recyclerView;
        long t = SystemClock.uptimeMillis();
        // Only a down is sent and no up, so the press is still held when the long-press delay
        // passes during settle.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        settle();
        // Up to 100 more settles are run, stopping as soon as any toast appears.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            settle();
        }
        assertEquals(reader.getString(R.string.state_save_photo), ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> saved = shadowOf(reader.getContentResolver()).getInsertStatements();
        // The latest insert must be a JPEG into the external images store, with no deletions
        // afterwards.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.get(saved.size() - 1).getUri());
        assertEquals("image/jpeg", saved.get(saved.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue("the picture is kept", shadowOf(reader.getContentResolver()).getDeletedUris().isEmpty());
    }

    @Test
    public void theOrientationSettingIsTheRequestedScreenOrientation() {
        // A fresh ViewSettings with nothing stored is not landscape.
        ViewSettings vs = new ViewSettings();
        assertFalse(ReaderSettings.isLandscape(vs));
        PrefsStore.setInt("view_orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The value stored after creation is not seen by the existing object; only a new
        // ViewSettings reads it.
        assertFalse("read once, then kept", ReaderSettings.isLandscape(vs));
        assertTrue(ReaderSettings.isLandscape(new ViewSettings()));
    }
}

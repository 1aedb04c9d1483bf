/*
 * Builds the app's custom widgets on a plain Robolectric activity and checks the behaviour the
 * screens depend on. That covers switch callbacks, footer-bar buttons and panels, update-cell
 * titles, pull gestures, text colours, late image loads into reused cells, block-button colour
 * attributes and the footer bar's nav-bar margin. The pull test drives PullToRefreshLayout through
 * real dispatchTouchEvent calls on a measured tree. The image test alternates main-looper idling
 * with real sleeps while background loads may finish. calls records what the listeners receive, in
 * order, and is a new list for each test.
 */
package org.noear.siteder.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.siteder.AppInfo;
import org.noear.siteder.R;
import org.noear.siteder.WebStandIn;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.model.Book;
import org.noear.siteder.model.Episode;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.widget.cell.BaseCell;
import org.noear.siteder.widget.cell.ContentCell;
import org.noear.siteder.widget.cell.StyledTextCell;
import org.noear.siteder.widget.cell.TextOrImageCell;
import org.noear.siteder.widget.cell.UpdateCell;
import org.noear.siteder.widget.cell.UpdateImageCell2;
import org.noear.siteder.widget.skin.UCBlock;
import org.noear.siteder.widget.skin.UCBlockButton;
import org.noear.siteder.widget.skin.UCFooterBar;
import org.noear.siteder.widget.skin.UCSwitch;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The widgets' own rules the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Activity activity;
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // A bare Activity gives the widgets a context and a window without any of the app's
        // screens.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void aSwitchReportsItsNewStateOnATapOnly() {
        // Only clicks on the main view are reported; setIsChecked(false) changes the label but
        // adds no call. The three calls come from three clicks: on, then on again after the forced
        // off, then off.
        UCSwitch sw = new UCSwitch(activity);
        sw.setOnCheckedChangeListener(calls::add);

        sw.findViewById(R.id.main).performClick();
        assertEquals("on", text(sw, R.id.text));
        sw.setIsChecked(false);
        assertEquals("off", text(sw, R.id.text));
        sw.findViewById(R.id.main).performClick();
        sw.findViewById(R.id.main).performClick();

        assertEquals(Arrays.asList(true, true, false), calls);
    }

    @Test
    public void theFooterBarShowsWithItsFirstButtonKeepsOnePerIdAndCallsBack() {
        UCFooterBar bar = new UCFooterBar(activity);
        // The bar stays GONE until the first button is asked for.
        assertEquals(View.GONE, bar.getVisibility());

        UCBlock search = bar.getImageBlock(R.id.searchBtn, R.drawable.search);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Asking again for the same id returns the existing block and ignores the new drawable,
        // and an id with drawable 0 also finds it.
        assertSame(search, bar.getImageBlock(R.id.searchBtn, R.drawable.refresh));
        search.setOnClickListener(v -> calls.add("search"));
        bar.getImageBlock(R.id.searchBtn, 0).performClick();
        assertEquals(Arrays.asList("search"), calls);

        // in the phone layout later buttons go to the tool panel, which the more button opens and closes
        bar.setPadLayout(true);
        // A text button at position 1 is placed in toolView rather than directly in the bar.
        // Clicking moreBtn flips toolView's visibility, whatever it started as.
        UCBlockButton refresh = bar.getTextButton(1, R.id.refreshBtn, "Refresh");
        View tools = bar.findViewById(R.id.toolView);
        assertSame(tools, refresh.getParent());
        int shown = tools.getVisibility();
        bar.findViewById(R.id.moreBtn).performClick();
        assertNotEquals(shown, tools.getVisibility());
        // playBtn has no button here but is passed as well, and the call still hides refreshBtn.
        bar.setItemsVisibility(View.GONE, R.id.refreshBtn, R.id.playBtn);
        assertEquals(View.GONE, refresh.getVisibility());
    }

    @Test
    public void anUpdateCellBindsItsBookAddingBracketsOnlyWhereMissing() {
        UpdateCell cell = new UpdateCell(activity);
        // The cell sets itself as the tag of its own view.
        assertSame(cell, cell.view.getTag());
        Book book = new Book();
        book.name = "Harbor Lights";
        book.updateTime = "2026-12-10";

        // Brackets are added around newSection only where it lacks them: "Part 2" becomes "[Part
        // 2]", "[Part 3]" is used as it is, and an empty section leaves the bare name.
        book.newSection = "Part 2";
        cell.bind(book, 0);
        assertEquals("Harbor Lights [Part 2]", text(cell.view, R.id.title));
        assertEquals("2026-12-10", text(cell.view, R.id.time));
        book.newSection = "[Part 3]";
        cell.bind(book, 1);
        assertEquals("Harbor Lights [Part 3]", text(cell.view, R.id.title));
        book.newSection = "";
        cell.bind(book, 2);
        assertEquals("Harbor Lights", text(cell.view, R.id.title));
    }

    /**
     * Sends a down, five evenly spaced moves 20 ms apart and an up, all at x 100. For 100 to 500
     * the moves land at y 180, 260, 340, 420 and 500.
     */
    private static void drag(View v, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullingTheTagListDownRefreshesAndUpLoadsMore() {
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_site_tag, null);
        activity.setContentView(root);
        // Measures and lays out the inflated tree at 480 by 800 by hand, so the head and foot have
        // the measured heights that pull distances are compared against.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        PullToRefreshLayout pull = root.findViewById(R.id.refresh_view);
        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            public void onRefresh(PullToRefreshLayout p) { calls.add("refresh"); }
            public void onLoadMore(PullToRefreshLayout p) { calls.add("more"); }
        });

        // With the shown layout's resistance of 2, a 40 px drag pulls only 20 px and ends with no
        // call, while a 400 px drag pulls 200 px and calls onRefresh.
        drag(pull, 100, 140);
        assertTrue(calls.isEmpty());
        drag(pull, 100, 500);
        assertEquals(Arrays.asList("refresh"), calls);
        // While the layout is refreshing, moves are ignored, so this upward drag cannot load more.
        drag(pull, 500, 100);
        assertEquals(Arrays.asList("refresh"), calls);

        // refreshFinish sets the state to DONE and resets the offsets after 600 ms. Idling the
        // looper for 700 ms passes that delay, so the next upward drag reaches the foot and calls
        // onLoadMore.
        pull.refreshFinish(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        drag(pull, 500, 100);
        assertEquals(Arrays.asList("refresh", "more"), calls);
    }

    private static Episode line(String content, int type, String color) {
        return new Episode("k", content, type, color, false, false, false, 0, 0, null, false);
    }

    /**
     * Gives the bitmap behind the view's drawable, or null when there is no drawable or it is not
     * a BitmapDrawable.
     */
    private static Bitmap shown(ImageView v) {
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
    }

    @Test
    public void aLineWithAColourThePlatformCannotReadIsColouredAsALineWithNone() {
        // Each text cell is bound twice on the same view, first with a null colour and then with
        // "#c00". Android parses #RRGGBB or #AARRGGBB, not a three-digit form, so the second line
        // must keep the colour given to a line with no colour.
        for (BaseCell cell : Arrays.asList(new TextOrImageCell(activity), new StyledTextCell(activity), new ContentCell(activity))) {
            TextView text = cell.view.findViewById(R.id.txtView);
            cell.bind(line("Monday", 0, null), 0);
            int plain = text.getCurrentTextColor();
            cell.bind(line("Tuesday", 0, "#c00"), 1);
            assertEquals(plain, text.getCurrentTextColor());
        }
    }

    @Test
    public void aRecycledRowGetsNoLatePictureOfItsEarlierItem() throws Exception {
        WebStandIn web = new WebStandIn();
        UpdateImageCell2 update = new UpdateImageCell2(activity, WebStandIn.install(web.text("demo.sited")));
        ContentCell content = new ContentCell(activity);
        Book covered = new Book();
        covered.logo = web.host + "/demo/img/logo1.png";
        // Each row is bound first to an item with a picture, then to one with no logo or with a
        // missing file. Forty rounds then advance the main looper by 2 s in total and sleep 0.8 s
        // of real time, which lets loads started by the first bind post back. Neither view may
        // show a bitmap afterwards.
        update.bind(covered, 0);
        update.bind(new Book(), 0);
        content.bind(line(web.host + "/demo/img/p1.png", 9, null), 0);
        content.bind(line(web.host + "/demo/img/missing.png", 9, null), 0);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        web.stop();
        assertNull(shown((ImageView) update.view.findViewById(R.id.ico)));
        assertNull(shown(content.image));
    }

    @Test
    public void aBlockButtonRestsInItsDefaultColourAndTakesTheHighlightedOneWhenPressed() {
        // The defaultColor and highlightedColor attributes become normalColor and pressedColor,
        // parsed to Color.RED and Color.GREEN.
        UCBlockButton button = new UCBlockButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.defaultColor, "#ff0000").addAttribute(R.attr.highlightedColor, "#00ff00").build());
        assertEquals(Color.RED, button.normalColor);
        assertEquals(Color.GREEN, button.pressedColor);
    }

    @Test
    public void inPhoneModeOnALargeScreenWithoutABackKeyTheFooterBarKeepsAboveTheNavBar() throws Exception {
        // First asserts that Robolectric reports no back key, the case this test covers.
        assertFalse(KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK));
        // Sets AppInfo's private phoneMode to 0 by reflection, and the finally block writes -1
        // back whatever the outcome.
        Field phoneMode = AppInfo.class.getDeclaredField("phoneMode");
        phoneMode.setAccessible(true);
        phoneMode.set(null, 0);
        try {
            // With tablet mode off, adjustForNavBar must set the forPhone view's bottom margin to
            // the nav-bar height plus 20 dp.
            ThemeManager.setTabletMode(false);
            UCFooterBar bar = new UCFooterBar(activity);
            bar.adjustForNavBar(activity);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bar.findViewById(R.id.forPhone).getLayoutParams();
            assertEquals(DensityUtil.navBarHeight() + DensityUtil.dp2px(20), lp.bottomMargin);
        } finally {
            phoneMode.set(null, -1);
        }
    }
}

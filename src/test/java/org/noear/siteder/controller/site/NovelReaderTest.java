/*
 * Tests the text reader under Robolectric. Each test installs the demo source, opens the demo
 * novel's book page, clicks a chapter row and builds the reader from the intent that click
 * started. Helpers bind list rows the way the RecyclerView would, collect the visible text of each
 * row, and press toolbar buttons. Settings such as text size, theme and reading position must
 * survive a reopen within one test. The static navigator and all preferences are cleared after
 * each test so nothing carries over.
 */
package org.noear.siteder.controller.site;

import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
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
import org.noear.siteder.controller.adapter.ItemViewHolder;
import org.noear.siteder.controller.HomeNavigationActivity;
import org.noear.siteder.dao.Section2Settings;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.model.Section2Navigator;
import org.noear.siteder.widget.cell.ContentCell;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.core.prefs.PrefsStore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The text reader (J19, J37, J39), opened from the demo novel's section list on the stand-in web.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelReaderTest {
    private WebStandIn web;
    private Section2Activity reader;

    @Before
    public void setUp() throws Exception {
        web = new WebStandIn();
        Site.setExecutors(Runnable::run, Runnable::run);
        WebStandIn.install(web.text("demo.sited"));
    }

    @After
    public void tearDown() {
        // The navigator is static and the preferences are process-wide, so both are reset for the
        // next test.
        Section2Activity.navigator = null;
        PrefsStore.prefs().edit().clear().commit();
        web.stop();
    }

    /** Opens the demo novel's book page, taps the chapter in its list and starts the reader it asks for. */
    private Section2Activity openChapter(String name) {
        HomeNavigationActivity home = Robolectric.buildActivity(HomeNavigationActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra("sited", web.host + "/demo/novel/2.html")).setup().get();
        settle();
        List<Fragment> shown = home.getFragmentManager().getFragments();
        ListView list = ((BookDetailFragment) shown.get(shown.size() - 1)).listView;
        // Every row whose title matches is clicked; if none matches, the started intent is null
        // and the check below fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                row.findViewById(R.id.block).performClick();
            }
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Confirms the click asked for the text reader before it is built.
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), Section2Activity.class), intent.getComponent());
        reader = Robolectric.buildActivity(Section2Activity.class, intent).setup().get();
        settle();
        return reader;
    }

    private void settle() {
        // Advances the main looper 30 times by 50 ms, with a 5 ms real sleep between steps for
        // work done on other threads.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(5); } catch (InterruptedException e) { return; }
        }
    }

    /** The row at the position as the list binds it. */
    private ContentCell row(int position) {
        RecyclerView.Adapter adapter = reader.listView.getAdapter();
        // Creates a holder of the view type at that position and binds it without any layout. Each
        // call gives a new row, so clicks on it run the handlers bound for that position.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(reader.listView, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return (ContentCell) ((ItemViewHolder) holder).cell;
    }

    private List<String> texts() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < reader.listView.getAdapter().getItemCount(); i++) {
            TextView t = row(i).text;
            // Rows whose text view is hidden add nothing, so the result lists only what a reader
            // would see.
            if (t.getVisibility() == View.VISIBLE) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    private void tap(int id) {
        reader.toolbar.findViewById(id).performClick();
    }

    @Test
    public void aChapterShowsItsTextPagesOnAndKeepsThePosition() {
        openChapter("Chapter 1");
        assertEquals(Arrays.asList("[by Demo Author]", "The Quiet Orchard", "Chapter 1", "Chapter 1",
                "The orchard woke before the farmer did.",
                "Every tree kept the names of the children who had climbed it."), texts());
        assertEquals("Chapter 1", reader.titleText.getText().toString());

        // The last row is the footer that holds the previous and next chapter buttons.
        int footer = reader.listView.getAdapter().getItemCount() - 1;
        row(footer).nextButton.performClick();
        settle();
        assertEquals("Chapter 2", reader.titleText.getText().toString());
        assertTrue(texts().contains("Chapter 2"));

        row(footer).prevButton.performClick();
        settle();
        assertEquals("Chapter 1", reader.titleText.getText().toString());

        SeekBar progress = reader.toolbar.findViewById(R.id.progress);
        // Moving the progress bar to 4 sets the reading position; back then stores it, and the
        // reopened reader restores both the index and the bar.
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 4, true);
        reader.onBackPressed();

        openChapter("Chapter 1");
        assertEquals(4, reader.session.index);
        assertEquals(4, progress(reader));
    }

    private static int progress(Section2Activity reader) {
        return ((SeekBar) reader.toolbar.findViewById(R.id.progress)).getProgress();
    }

    @Test
    public void backRightAfterTheTextLoadsWithASavedPositionClosesWithoutACrash() {
        openChapter("Chapter 1");
        SeekBar progress = reader.toolbar.findViewById(R.id.progress);
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 4, true);
        // The navigator is kept and put back after back clears it, so a reader built without an
        // intent reopens the same chapter with its saved position.
        Section2Navigator navigator = Section2Activity.navigator;
        reader.onBackPressed();
        Section2Activity.navigator = navigator;
        Robolectric.buildActivity(Section2Activity.class).setup().get().onBackPressed();
        settle();
        // Back from that reader clears the static navigator again.
        assertNull(Section2Activity.navigator);
    }

    @Test
    public void theLookSettingsChangeThePageAndAreKept() {
        openChapter("Chapter 1");
        reader.toolbar.setVisibility(View.VISIBLE);
        tap(R.id.setBtn);
        assertEquals(View.VISIBLE, reader.toolbar.findViewById(R.id.setPanel).getVisibility());

        // One text size step gives 23 dp, compared below after conversion to pixels by the display
        // density. Three line steps give a multiplier of 1.3, shown as "1.3". The margin step
        // gives 14, and theme 3 gives charcoal text on a mint background.
        tap(R.id.textSizeAdd);
        tap(R.id.lineSizeAdd);
        tap(R.id.lineSizeAdd);
        tap(R.id.lineSizeAdd);
        tap(R.id.marginSub);
        tap(R.id.theme3Btn);

        // Row 4 is the chapter's first paragraph, as the long-press test also shows.
        TextView text = row(4).text;
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, reader.getResources().getDisplayMetrics());
        assertEquals(px, text.getTextSize(), 0.01f);
        assertEquals(1.3f, text.getLineSpacingMultiplier(), 0f);
        assertEquals("1.3", ((TextView) reader.toolbar.findViewById(R.id.lineSizeVal)).getText().toString());
        assertEquals(Section2Settings.charcoalColor, text.getCurrentTextColor());
        assertEquals(Section2Settings.mintColor, ((ColorDrawable) reader.listView.getBackground()).getColor());

        // A new reader must read the stored settings back rather than its defaults.
        openChapter("Chapter 1");
        assertEquals(23, Section2Settings.getTextSize());
        assertEquals(14, Section2Settings.getMargin());
        assertEquals(3, Section2Settings.getTheme());
        assertEquals("23", ((TextView) reader.toolbar.findViewById(R.id.textSizeVal)).getText().toString());
        assertEquals(Section2Settings.mintColor, ((ColorDrawable) reader.listView.getBackground()).getColor());
    }

    private void longPress(int position) {
        // Measured and laid out at exactly 480 by 800 so findViewByPosition has a child to hit;
        // the touch goes to the middle of that child's height.
        reader.listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        reader.listView.layout(0, 0, 480, 800);
        View child = reader.listView.getLayoutManager().findViewByPosition(position);
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Only a down is sent, so the press is still held when the long-press delay passes during
        // settle.
        reader.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, y, 0));
        settle();
    }

    @Test
    public void aLongPressCopiesTheTextWhenTheSettingAllowsIt() {
        openChapter("Chapter 1");
        longPress(4);
        ClipboardManager cm = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("The orchard woke before the farmer did.", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(reader.getString(R.string.state_copy), ShadowToast.getTextOfLatestToast());

        // Copying is turned off and the clipboard emptied, so an unchanged empty clip shows the
        // second long press copied nothing.
        ThemeManager.setCanCopyText(false);
        cm.setText("");
        longPress(5);
        assertEquals("", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pagingStopsAtTheLastChapterAndAnOldSourceIsRefused() {
        openChapter("Chapter 3");
        reader.toolbar.setVisibility(View.VISIBLE);
        // Next on the last chapter only shows the no-more toast and keeps Chapter 3 current.
        tap(R.id.nextBtn);
        settle();
        assertEquals(reader.getString(R.string.hint_content_nomore), ShadowToast.getTextOfLatestToast());
        assertEquals("Chapter 3", Section2Activity.navigator.current.name);

        tap(R.id.prevBtn);
        settle();
        assertEquals("Chapter 2", reader.titleText.getText().toString());

        // With the cached source's engine set to 17, a new reader shows the hint_addin_no_low
        // toast and never creates a session.
        Section2Activity.navigator.source.engine = 17;
        Section2Activity old = Robolectric.buildActivity(Section2Activity.class).setup().get();
        assertEquals(old.getString(R.string.hint_addin_no_low), ShadowToast.getTextOfLatestToast());
        assertNull(old.session);
    }
}

package org.noear.siteder.controller.site;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.sited.Site;
import org.noear.siteder.WebStandIn;
import org.noear.siteder.controller.HomeNavigationActivity;
import org.noear.siteder.dao.AudioService;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
        SourceApi.sources = null;
        SourceApi.ensureSourceList();
        Site.setExecutors(Runnable::run, Runnable::run);
        String text = web.text("demo.sited");
        HistoryDao.addSource(SourceApi.registerSource(text, null), text, true);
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
        String link = "sited://data?url=" + URLEncoder.encode(web.host + path, "UTF-8") + "&dtype=" + dtype + "&name=" + name;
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
    public void aPictureBookShowsItsPages() throws Exception {
        Book4Activity book = open(Book4Activity.class, "/demo/album/4.html", 4, "Sketchbook");
        assertEquals("Sketchbook [by Demo Author]", book.titleLabel.getText().toString());
        assertEquals(3, book.listView.getAdapter().getItemCount());
    }
}

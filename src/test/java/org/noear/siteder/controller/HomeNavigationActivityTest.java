package org.noear.siteder.controller;

import android.app.Fragment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.siteder.R;
import org.noear.siteder.controller.web.WebFragment;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.model.BookModel;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeNavigationActivityTest {

    private static int helpEntries() {
        int n = 0;
        for (BookModel item : BookLikeDao.loadHistory().items) {
            if ("cmd://996".equals(item.url)) n++;
        }
        return n;
    }

    @Test
    public void startsToTheCentrePageAndRecordsTheHelpEntryOnce() {
        ThemeManager.setString("addint_center", "127.0.0.1:9/center.html");
        ActivityController<HomeNavigationActivity> first = Robolectric.buildActivity(HomeNavigationActivity.class).setup();
        // Runs the tasks posted to the main looper during setup, so the fragment transaction has
        // finished before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = first.get().getFragmentManager().findFragmentById(R.id.frame_layout);
        assertTrue(shown instanceof WebFragment);
        WebFragment home = (WebFragment) shown;
        assertTrue(home.homePage);
        assertTrue(home.url, home.url.startsWith("http://127.0.0.1:9/center.html?_t="));
        assertEquals(1, helpEntries());

        // The first activity is fully torn down before the second is built, so the second count is
        // taken after a fresh start on the same stored history.
        first.pause().stop().destroy();
        Robolectric.buildActivity(HomeNavigationActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, helpEntries());
    }
}

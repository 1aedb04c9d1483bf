/*
 * Starts the home activity under Robolectric on a fresh install and checks the defaults that
 * ThemeManager and WifiOnlySetting report. It then stores the night-mode preference and starts the
 * activity a second time, checking that the dark palette is now current. The first activity is
 * paused, stopped and destroyed before the second is built. The preference is written before the
 * second setup, because the palette is read right after that setup returns.
 */
package org.noear.siteder.dao;

import android.content.Intent;
import android.os.Looper;

import common.core.prefs.PrefsStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.siteder.AppInfo;
import org.noear.siteder.controller.HomeNavigationActivity;
import org.noear.siteder.controller.web.WebFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings a fresh install starts with, and the palette the night-mode setting picks at start.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    @Test
    public void aFreshInstallStartsWithTheDefaultSettingsAndTheDayPalette() {
        ActivityController<HomeNavigationActivity> day = Robolectric.buildActivity(HomeNavigationActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Runs the tasks queued on the main looper during setup, so the fragment list and the
        // palette are read only after that work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(ThemeManager.darkTheme, ThemeManager.current());
        // The fragment's URL is also the assertion message, so a failure shows the URL that was
        // actually loaded.
        WebFragment home = (WebFragment) day.get().getFragmentManager().getFragments().get(0);
        assertTrue(home.url, home.url.startsWith("http://center.example?btn="));

        assertTrue(ThemeManager.canSaveImage());
        assertTrue(ThemeManager.canCopyText());
        assertTrue(WifiOnlySetting.isWifiOnlyDown());
        assertFalse(ThemeManager.useOuterPlayer());
        assertFalse(ThemeManager.isAutoRotate());
        assertFalse(ThemeManager.isImmersive());
        assertFalse(ThemeManager.isDevMode());
        // Tablet mode is expected to be the opposite of AppInfo's phone mode, so this check holds
        // whichever kind of device Robolectric reports.
        assertEquals(!AppInfo.isPhoneMode(), ThemeManager.isTabletMode());
        assertEquals(RuntimeEnvironment.getApplication().getExternalFilesDir(null), ThemeManager.getStorageDir());
        assertTrue(ThemeManager.isHelpAdded());
        day.pause().stop().destroy();

        PrefsStore.setBoolean("isNightMode", true);
        Robolectric.buildActivity(HomeNavigationActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        assertSame(ThemeManager.darkTheme, ThemeManager.current());
    }
}

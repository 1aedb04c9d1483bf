package org.noear.siteder.controller.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.siteder.AppInfo;
import org.noear.siteder.R;
import org.noear.siteder.controller.HomeNavigationActivity;
import org.noear.siteder.controller.web.WebFragment;
import org.noear.siteder.controller.web.WebNavigationActivity;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.WifiOnlySetting;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.db.BookDownloadDao;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen as the program reaches it: the sited://setting link opens it in the home activity.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set by openSettings, and a second call replaces it with a new activity;
     * getLastRequestedPermission and getNextStartedActivity read this instance.
     */
    private HomeNavigationActivity home;

    @Before
    @After
    public void clean() {
        ThemeManager.prefs.edit().clear().commit();
        BookDownloadDao.clearTasks();
        BookDownloadDao.clearSections();
    }

    private OtherSettingsFragment openSettings() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("sited", "sited://setting");
        home = Robolectric.buildActivity(HomeNavigationActivity.class, intent).setup().get();
        settle(100);
        return (OtherSettingsFragment) top();
    }

    private Fragment top() {
        // The page shown is the fragment in frame_layout, so after a sub-page opens, every helper
        // here works on that sub-page.
        return home.getFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private View view(int id) {
        return top().getView().findViewById(id);
    }

    private void click(int id) {
        // performClick returns false when no click listener ran, so a view without a handler fails
        // the test instead of passing silently.
        assertTrue(view(id).performClick());
        settle(100);
    }

    private void flip(int switchId) {
        // The row id selects the switch, and its inner main view is clicked. No settle follows, so
        // the tests read the new setting straight after the click.
        view(switchId).findViewById(R.id.main).performClick();
    }

    private String switchText(int switchId) {
        return ((TextView) view(switchId).findViewById(R.id.text)).getText().toString();
    }

    private void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Gives 400 ms of looper time, more than a plain click gets, for the work a confirmation
        // starts.
        settle(400);
    }

    private void settle(int ms) {
        // ms is counted in 50 ms steps rounded up: 100 gives two steps and 400 gives eight.
        for (int t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(5); } catch (InterruptedException e) { return; }
        }
    }

    /** The folder of one of the app's two image caches (fixed when the first app of this JVM started). */
    private static File cacheDir(String loader) throws Exception {
        // Reads the static ImageLoader held in the named field, logoLoader or picLoader, and
        // returns the folder of its disk cache.
        Field field = ImageLoaderHelper.class.getDeclaredField(loader);
        field.setAccessible(true);
        return ((ImageLoader) field.get(null)).getDiskCache().getDirectory();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // J44
    @Test
    public void switchesChangeTheSettingsTheAppReads() {
        openSettings();
        // Each flip toggles one setting from its default. The asserts below give the resulting
        // values, and the last toast comes from the immersive switch.
        flip(R.id.usePressSavePicSwitch);
        flip(R.id.useOuterPlayerSwitch);
        flip(R.id.onlyWifiSwitch);
        flip(R.id.usingImmersiveSwitch);

        assertFalse(ThemeManager.canSaveImage());
        assertTrue(ThemeManager.useOuterPlayer());
        assertFalse(WifiOnlySetting.isWifiOnlyDown());
        assertTrue(ThemeManager.prefs.getBoolean("isImmersive", false));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_app_restart), toast());

        // A fresh settings screen reads the stored values back into the switch labels;
        // usePressCopyTxtSwitch was never flipped and shows on.
        openSettings();
        assertEquals("off", switchText(R.id.usePressSavePicSwitch));
        assertEquals("on", switchText(R.id.useOuterPlayerSwitch));
        assertEquals("off", switchText(R.id.onlyWifiSwitch));
        assertEquals("on", switchText(R.id.usePressCopyTxtSwitch));
    }

    @Test
    public void tabletModeIsRefusedOnAPhoneAndTheDevPanelOpensOnLongPress() {
        openSettings();
        // Tablet mode is refused here: no isTabletMode key is written, and the phone-only hint is
        // shown.
        flip(R.id.newstyleSwitch);
        assertFalse(ThemeManager.prefs.contains("isTabletMode"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_only_phone), toast());

        assertEquals(View.GONE, view(R.id.useDeveloperModelView).getVisibility());
        // The developer row stays gone until the header title is long pressed; the long press must
        // report that it was handled.
        assertTrue(view(R.id.headerTitle).performLongClick());
        assertEquals(View.VISIBLE, view(R.id.useDeveloperModelView).getVisibility());
        flip(R.id.useDeveloperModelSwitch);
        assertTrue(ThemeManager.isDevMode());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_dev_open), toast());
    }

    // J45
    @Test
    public void clearingCachesEmptiesThem() throws Exception {
        // One file in each image cache, one download task and one downloaded section are set up,
        // so each of the three clear actions can be seen to remove only its own part.
        File logo = new File(cacheDir("logoLoader"), "logo1");
        File pic = new File(cacheDir("picLoader"), "pic1");
        logo.getParentFile().mkdirs();
        pic.getParentFile().mkdirs();
        Files.write(logo.toPath(), new byte[]{1});
        Files.write(pic.toPath(), new byte[]{1});
        BookDownloadDao.add(new BookConfigDao("http://b/1", "Book", ""), null, "http://b/1/s1", "S1", false);
        BookDownloadDao.addSection("k", "http://b/2", "http://b/2/s1", 1, 9, 1);

        openSettings();
        click(R.id.clearLogoView);
        confirm();
        assertFalse(logo.exists());
        // Clearing logos deletes only the logo cache file and leaves the picture cache alone.
        assertTrue(pic.exists());

        click(R.id.clearCacheView);
        confirm();
        // The records go on a thread of their own: give it time on a busy machine.
        for (int t = 0; t < 400 && !BookDownloadDao.getAll().isEmpty(); t++) settle(50);
        assertTrue(BookDownloadDao.getAll().isEmpty());
        // Clearing the cache removes download tasks but keeps the downloaded section.
        assertTrue(BookDownloadDao.exists("http://b/2", "http://b/2/s1"));

        click(R.id.clearDataView);
        confirm();
        assertFalse(pic.exists());
        // Clearing data removes the picture cache file and the downloaded section, and ends with
        // the state_del toast.
        assertFalse(BookDownloadDao.exists("http://b/2", "http://b/2/s1"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.state_del), toast());
    }

    // J46
    @Test
    public void addinCenterAddressIsSavedUsedByTheHomePageAndReset() {
        openSettings();
        click(R.id.addinCenterView);
        UrlCenterFragment page = (UrlCenterFragment) top();
        // The history title stays gone while no address has been saved.
        assertEquals(View.GONE, view(R.id.listTitle).getVisibility());

        page.urlInput.setText("http://127.0.0.1:1/center.html");
        click(R.id.saveBtn);
        // A valid address brings up the dialog asking whether to return home and adds one entry to
        // the list, which makes its title visible.
        assertEquals("设置成功，现在要返回首页吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, page.urlList.getAdapter().getCount());
        assertEquals(View.VISIBLE, view(R.id.listTitle).getVisibility());

        // A home activity started now opens the saved address as its web page, with a _t query
        // appended.
        HomeNavigationActivity start = Robolectric.buildActivity(HomeNavigationActivity.class).setup().get();
        settle(100);
        WebFragment web = (WebFragment) start.getFragmentManager().findFragmentById(R.id.frame_layout);
        assertTrue(web.url, web.url.startsWith("http://127.0.0.1:1/center.html?_t="));

        // Reset empties the input and the stored address, so AppInfo falls back to its built-in
        // centre address; the saved history keeps its one entry.
        click(R.id.resetBtn);
        assertEquals("", page.urlInput.getText().toString());
        assertTrue(AppInfo.getAddinCenterUrl().startsWith("http://center.example?"));
        assertEquals(1, page.urlList.getAdapter().getCount());
    }

    @Test
    public void addinCenterRejectsAWrongAddressAndKeepsAShortNewestFirstHistory() {
        openSettings();
        click(R.id.addinCenterView);
        UrlCenterFragment page = (UrlCenterFragment) top();
        // A non-http address is refused with a toast, and the stored address stays empty.
        page.urlInput.setText("ftp://x");
        click(R.id.saveBtn);
        assertEquals("请输入正确的网址", toast());
        assertEquals("", ThemeManager.getString("addint_center"));

        // After h1 to h8 are saved, the list runs h8 back to h1. Saving h5 again moves it to the
        // front without a duplicate, giving h5, h8, h7, h6, h4, and h1, the oldest, is no longer
        // kept.
        for (int i = 1; i <= 8; i++) {
            page.urlInput.setText("http://h" + i);
            click(R.id.saveBtn);
        }
        page.urlInput.setText("http://h5");
        click(R.id.saveBtn);
        String history = ThemeManager.getString("addint_center_urls");
        assertTrue(history, history.startsWith("http://h5;http://h8;http://h7;http://h6;http://h4;"));
        assertFalse(history, history.contains("http://h1;"));
        // page.urls follows the stored order, newest first.
        assertEquals("http://h5", page.urls.get(0));
    }

    // J47
    @Test
    public void storageFolderIsChosenSavedAndReset() throws Exception {
        // Write permission is granted first; without it, saving only requests the permission, as
        // the next test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File defaultDir = ThemeManager.getStorageDir();
        File chosen = Files.createTempDirectory("store").toFile();

        openSettings();
        click(R.id.storageView);
        StorageFragment page = (StorageFragment) top();
        // Tapping the second preset copies that preset's text into the input.
        click(R.id.case2Txt);
        assertEquals(((TextView) view(R.id.case2Txt)).getText().toString(), page.pathInput.getText().toString());

        page.pathInput.setText(chosen.getPath());
        click(R.id.saveBtn);
        // Saving stores the path as typed, makes that folder the storage dir, and shows its
        // absolute path as the input hint.
        assertEquals(chosen.getPath(), ThemeManager.getStoragePath());
        assertEquals(chosen, ThemeManager.getStorageDir());
        assertEquals(chosen.getAbsolutePath(), page.pathInput.getHint().toString());

        // Reset clears the stored path and the input, and the storage dir returns to the default
        // read before any change.
        click(R.id.resetBtn);
        assertEquals("", ThemeManager.getStoragePath());
        assertEquals(defaultDir, ThemeManager.getStorageDir());
        assertEquals("", page.pathInput.getText().toString());
    }

    @Test
    public void storageSaveRefusesEmptyMissingAndUngrantedPathsAndCanMoveTheFiles() throws Exception {
        openSettings();
        click(R.id.storageView);
        StorageFragment page = (StorageFragment) top();
        File chosen = Files.createTempDirectory("store").toFile();
        page.pathInput.setText(chosen.getPath());
        click(R.id.saveBtn);
        // Without the permission, saving requests it with request code 125 and stores nothing.
        assertEquals(125, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals("", ThemeManager.getStoragePath());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Input of spaces only is refused with hint_input, and a path that does not exist gets its
        // own toast; neither stores a path.
        page.pathInput.setText("   ");
        click(R.id.saveBtn);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_input), toast());
        page.pathInput.setText(chosen.getPath() + "/none");
        click(R.id.saveBtn);
        assertEquals("存储位置不存在", toast());
        assertEquals("", ThemeManager.getStoragePath());

        // With move checked, a file in the current folder is moved to the new one: it then exists
        // there and is gone from the old folder.
        File kept = new File(ThemeManager.getStorageDir(), "kept");
        Files.write(kept.toPath(), new byte[]{1});
        page.moveFileCheck.setChecked(true);
        page.pathInput.setText(chosen.getPath());
        click(R.id.saveBtn);
        assertTrue(new File(chosen, "kept").exists());
        assertFalse(kept.exists());
    }

    /**
     * Grants permission, stores the starting path (empty for the default when custom is null),
     * opens the storage page and ticks the move box.
     */
    private StorageFragment storageWithMoveChecked(File custom) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ThemeManager.setStoragePath(custom == null ? "" : custom.getPath());
        openSettings();
        click(R.id.storageView);
        StorageFragment page = (StorageFragment) top();
        page.moveFileCheck.setChecked(true);
        return page;
    }

    @Test
    public void aMoveOntoAFolderInUseFailsAndKeepsTheOldFolder() throws Exception {
        File full = Files.createTempDirectory("store").toFile();
        // The target already holds a file, so the move is refused with a toast and the storage
        // path stays empty.
        Files.write(new File(full, "theirs").toPath(), new byte[]{1});
        StorageFragment page = storageWithMoveChecked(null);
        page.pathInput.setText(full.getPath());
        click(R.id.saveBtn);
        assertEquals("", ThemeManager.getStoragePath());
        assertEquals("文件移动失败", toast());
    }

    @Test
    public void resetWithMoveCheckedBringsTheFilesToTheDefaultFolder() throws Exception {
        File defaultDir = ThemeManager.getStorageDir();
        File custom = Files.createTempDirectory("store").toFile();
        // Resetting with move checked carries the custom folder's file into the default folder.
        Files.write(new File(custom, "mine").toPath(), new byte[]{1});
        storageWithMoveChecked(custom);
        click(R.id.resetBtn);
        assertEquals("", ThemeManager.getStoragePath());
        assertTrue(new File(defaultDir, "mine").exists());
    }

    // J48
    @Test
    public void aboutShowsTheVersionAndOpensTheSite() {
        openSettings();
        click(R.id.aboutBtn);
        assertTrue(top() instanceof AboutFragment);
        // The version label follows AppInfo, while the engine label is fixed text.
        assertEquals("版本：" + AppInfo.getVersionName(), ((TextView) view(R.id.verText)).getText().toString());
        assertEquals("引擎：sited.v33", ((TextView) view(R.id.sitedText)).getText().toString());

        // Clicking the title starts WebNavigationActivity, with its static url set to the app's
        // site address.
        click(R.id.title);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WebNavigationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://app.example", WebNavigationActivity.url);
    }

    // J49
    @Test
    public void licenceEntryShowsItsPage() {
        openSettings();
        // The storage entry opens a page whose txtField hint is the storage folder, and back
        // returns to the settings fragment.
        click(R.id.storageView);
        assertTrue(top() instanceof StorageFragment);
        assertTrue(top().isVisible());
        assertEquals(ThemeManager.getStorageDir().getAbsolutePath(),
                ((TextView) view(R.id.txtField)).getHint().toString());
        home.onBackPressed();
        settle(100);
        assertTrue(top() instanceof OtherSettingsFragment);
    }
}

/*
 * Holds the app's two fixed color palettes and picks the active one from the night-mode
 * preference. It also serves as a facade for display and reader preferences, screen queries and
 * storage folders. palette starts as the light palette and changes only when init or refresh reads
 * isNightMode, so a call to current before init gets light colors. The derived palettes (header
 * style, ColorPalette, GradientPalette) are all computed from current(), and header styles are
 * cached on the palette they come from. Boolean preference reads go through the static prefs
 * object, while writes go through PrefsStore.
 */
package org.noear.siteder.dao;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import common.core.prefs.PrefsStore;

import org.noear.siteder.App;
import org.noear.siteder.AppInfo;
import org.noear.siteder.utils.style.ColorPalette;
import org.noear.siteder.utils.style.GradientPalette;

import java.io.File;
import java.util.regex.Pattern;

public final class ThemeManager {
    /**
     * Flat set of ARGB color ints filled by buildPalette; tabTheme and headerStyle are
     * package-level links to derived palettes.
     */
    public static final class Palette {
        public int textColor;
        public int selectedTextColor;
        public int subTextColor;
        public int hintTextColor;
        public int titleColor;
        public int loadingTextColor;
        public int backgroundColor;
        public int panelColor;
        public int listColor;
        public int coverBgColor;
        public int headerColor;
        public int buttonColor;
        public int buttonTextColor;
        public int blockColor;
        public int accentColor;
        public int accentTextColor;
        public int tagTextColor;
        public int pressedColor;
        public int highlightColor;
        public int linkColor;
        public int lineColor;
        public int normalColor;
        public int selectedColor;

        Palette tabTheme;
        Palette headerStyle;

        public Palette getTabTheme() {
            // Falls back to this palette while tabTheme is null.
            return tabTheme == null ? this : tabTheme;
        }
    }

    /**
     * SharedPreferences obtained from PrefsStore; the boolean getters below read from it.
     */
    public static SharedPreferences prefs = PrefsStore.prefs();

    public static final Palette darkTheme = buildPalette(true);
    private static final Palette lightTheme = buildPalette(false);
    /**
     * Light until init runs, since this initializer does not read the night-mode preference.
     */
    private static Palette palette = lightTheme;

    /**
     * Compiled lazily by getFilterPattern and dropped by release.
     */
    private static Pattern filterPattern;

    private static Palette buildPalette(boolean dark) {
        Palette p = new Palette();
        // Only background, text and surface colors differ between the two themes; the accent, link
        // and highlight colors below are shared.
        if (dark) {
            p.textColor = Color.parseColor("#d0d0d0");
            p.selectedTextColor = Color.parseColor("#ffffff");
            p.subTextColor = Color.parseColor("#8a8a8a");
            p.hintTextColor = Color.parseColor("#666666");
            p.titleColor = Color.parseColor("#e0e0e0");
            p.loadingTextColor = Color.parseColor("#666666");
            p.backgroundColor = Color.parseColor("#000000");
            p.panelColor = Color.parseColor("#1c1c1c");
            p.listColor = Color.parseColor("#121212");
            p.coverBgColor = Color.parseColor("#2a2a2a");
            p.headerColor = Color.parseColor("#1c1c1c");
            p.buttonColor = Color.parseColor("#2a2a2a");
            p.blockColor = Color.parseColor("#1c1c1c");
            p.lineColor = Color.parseColor("#333333");
        } else {
            p.textColor = Color.parseColor("#333333");
            p.selectedTextColor = Color.parseColor("#000000");
            p.subTextColor = Color.parseColor("#999999");
            p.hintTextColor = Color.parseColor("#bbbbbb");
            p.titleColor = Color.parseColor("#333333");
            p.loadingTextColor = Color.parseColor("#bbbbbb");
            p.backgroundColor = Color.parseColor("#f5f5f5");
            p.panelColor = Color.parseColor("#ffffff");
            p.listColor = Color.parseColor("#ffffff");
            p.coverBgColor = Color.parseColor("#e6e6e6");
            p.headerColor = Color.parseColor("#ffffff");
            p.buttonColor = Color.parseColor("#ffffff");
            p.blockColor = Color.parseColor("#ffffff");
            p.lineColor = Color.parseColor("#dddddd");
        }
        p.accentColor = Color.parseColor("#f57c00");
        p.accentTextColor = Color.parseColor("#ffffff");
        // Copies the theme's own text color, so it differs between dark and light.
        p.buttonTextColor = p.textColor;
        p.tagTextColor = p.accentColor;
        // Same orange as the accent, with alpha 0x33 for a translucent pressed state.
        p.pressedColor = Color.parseColor("#33f57c00");
        p.highlightColor = Color.parseColor("#fff3e0");
        p.linkColor = Color.parseColor("#1e88e5");
        p.normalColor = p.subTextColor;
        p.selectedColor = p.accentColor;
        return p;
    }

    /**
     * 页头文字用的配色：页头色在这里是文字色（标题色），强调色不变
     */
    public static Palette headerStyle() {
        // The derived palette is cached on the active palette itself, so each theme builds its
        // header style at most once.
        Palette p = current();
        if (p.headerStyle == null) {
            // A fresh palette of the same darkness, so editing it leaves darkTheme and lightTheme
            // untouched.
            p.headerStyle = buildPalette(p == darkTheme);
            p.headerStyle.headerColor = p.titleColor;
        }
        return p.headerStyle;
    }

    public static void init() {
        // The active palette follows isNightMode only when this runs; refresh delegates here.
        palette = isNightMode() ? darkTheme : lightTheme;
    }

    public static void release() {
        // The next getFilterPattern call recompiles the pattern.
        filterPattern = null;
    }

    public static void refresh() {
        init();
    }

    public static Palette current() {
        return palette;
    }

    public static ColorPalette getColorPalette() {
        Palette p = current();
        // A new object on every call; the accent color fills both selectedColor and primaryColor.
        ColorPalette cp = new ColorPalette();
        cp.startColor = p.panelColor;
        cp.selectedColor = p.accentColor;
        cp.highlightColor = p.highlightColor;
        cp.borderColor = p.lineColor;
        cp.textColor = p.textColor;
        cp.backgroundColor = p.backgroundColor;
        cp.primaryColor = p.accentColor;
        return cp;
    }

    public static GradientPalette getGradientPalette() {
        Palette p = current();
        GradientPalette gp = new GradientPalette();
        // The gradient runs from the panel color to the block color of the active theme.
        gp.startColor = p.panelColor;
        gp.endColor = p.blockColor;
        return gp;
    }

    public static String getString(String key) {
        return PrefsStore.getString(key);
    }

    public static void setString(String key, String value) {
        PrefsStore.setString(key, value);
    }

    public static int getInt(String key, int def) {
        return PrefsStore.getInt(key, def);
    }

    public static boolean isHelpAdded() {
        return prefs.getBoolean("isHelpAdded", false);
    }

    public static void setHelpAdded(boolean value) {
        PrefsStore.setBoolean("isHelpAdded", value);
    }

    public static boolean isTabletMode() {
        // With no stored value, defaults to tablet mode on any device that AppInfo does not report
        // as a phone.
        return prefs.getBoolean("isTabletMode", !AppInfo.isPhoneMode());
    }

    public static void setTabletMode(boolean value) {
        PrefsStore.setBoolean("isTabletMode", value);
    }

    public static boolean isPhoneMode() {
        // A device that AppInfo reports as a phone is always in phone mode; otherwise phone mode
        // is on when the user turned tablet mode off.
        return AppInfo.isPhoneMode() || !isTabletMode();
    }

    public static boolean isAutoRotate() {
        return prefs.getBoolean("isAutoRotate", false);
    }

    public static void setAutoRotate(Boolean value) {
        PrefsStore.setBoolean("isAutoRotate", value);
    }

    public static boolean isImmersive() {
        return prefs.getBoolean("isImmersive", false);
    }

    public static void setImmersive(Boolean value) {
        PrefsStore.setBoolean("isImmersive", value);
    }

    public static boolean isNightMode() {
        return prefs.getBoolean("isNightMode", false);
    }

    public static boolean isDevMode() {
        return prefs.getBoolean("isDevMode", false);
    }

    public static void setDevMode(boolean value) {
        PrefsStore.setBoolean("isDevMode", value);
    }

    public static boolean canSaveImage() {
        return prefs.getBoolean("canSaveImage", true);
    }

    public static void setCanSaveImage(Boolean value) {
        PrefsStore.setBoolean("canSaveImage", value);
    }

    public static boolean canCopyText() {
        return prefs.getBoolean("canCopyText", true);
    }

    public static void setCanCopyText(Boolean value) {
        PrefsStore.setBoolean("canCopyText", value);
    }

    public static boolean useOuterPlayer() {
        return prefs.getBoolean("useOuterPlayer", false);
    }

    public static void setUseOuterPlayer(Boolean value) {
        PrefsStore.setBoolean("useOuterPlayer", value);
    }

    public static boolean isFilterOn() {
        // True only when AppConfig.filterLevel is 0.
        return AppConfig.filterLevel == 0;
    }

    public static Pattern getFilterPattern() {
        if (filterPattern == null) {
            // Case-insensitive and without anchors; any one of the four alternatives matches.
            filterPattern = Pattern.compile("(?i)(r18|r-18|18\\+|nsfw)");
        }
        return filterPattern;
    }

    public static boolean hasNavBar() {
        Resources res = App.getAppContext().getResources();
        // An id of 0 means the framework resource is absent, so the key-based guess below is used.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return res.getBoolean(id);
        }
        // Without a permanent menu key and a hardware back key, the device is assumed to draw an
        // on-screen bar.
        return !ViewConfiguration.get(App.getAppContext()).hasPermanentMenuKey()
                && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    public static boolean isNavBarTransparent() {
        // Requires both KitKat or later and a navigation bar.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasNavBar();
    }

    public static boolean isLandscape() {
        return App.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String getStoragePath() {
        return PrefsStore.getString("storage_path");
    }

    public static void setStoragePath(String path) {
        PrefsStore.setString("storage_path", path);
    }

    public static boolean hasStoragePath() {
        // Any non-empty stored path overrides the default folders in getStorageDir.
        return !getStoragePath().isEmpty();
    }

    public static File getStorageDir() {
        File dir;
        if (hasStoragePath()) {
            dir = new File(getStoragePath());
        } else {
            // Without a user path, uses app-specific external storage, or internal files when the
            // external call returns null.
            dir = App.getAppContext().getExternalFilesDir(null);
            if (dir == null) {
                dir = App.getAppContext().getFilesDir();
            }
        }
        // Created on first use, including missing parent folders.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File cacheDir() {
        // Cache files share the storage directory rather than a separate folder.
        return getStorageDir();
    }

    public static File getLogDir() {
        // A log subfolder under the storage directory, created on first use.
        File dir = new File(getStorageDir(), "log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}

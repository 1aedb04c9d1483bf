/*
 * Static facade over one shared SharedPreferences store named "siteder", which prefs() opens on
 * first use. Each writer opens its own editor and saves with apply. The put and set aliases only
 * forward to the int and boolean overloads. Readers fall back to fixed defaults when the caller
 * gives none.
 */
package common.core.prefs;

import android.content.SharedPreferences;

import org.noear.siteder.App;

public final class PrefsStore {
    private static SharedPreferences prefs;

    /**
     * Synchronized so that two threads calling it first cannot both fetch the store; later calls
     * return the cached instance.
     */
    public static synchronized SharedPreferences prefs() {
        if (prefs == null) {
            prefs = App.getPrefs("siteder");
        }
        return prefs;
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a
     * following get already sees the new value.
     */
    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        put(key, value);
    }

    public static void setInt(String key, int value) {
        put(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static void setBoolean(String key, boolean value) {
        put(key, value);
    }

    public static void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Reading a key stored under another type throws ClassCastException, for example getInt on a
     * key written by put(key, true).
     */
    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static float getFloat(String key) {
        return prefs().getFloat(key, 1.0f);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }
}

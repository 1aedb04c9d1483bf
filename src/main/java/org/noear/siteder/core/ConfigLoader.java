/*
 * Startup setup plus a clock helper. init calls PrefsStore.prefs() and then ThemeManager.init().
 * getTime returns the current local time as 24-hour HH:mm, for example 09:05.
 */
package org.noear.siteder.core;

import android.content.Context;

import common.core.prefs.PrefsStore;

import org.noear.siteder.dao.ThemeManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ConfigLoader {
    public static void init(Context context) {
        PrefsStore.prefs();
        ThemeManager.init();
    }

    public static String getTime() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }
}

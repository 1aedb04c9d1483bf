/*
 * Pins launcher shortcuts that open HomeNavigationActivity with a command and a data string, and
 * checks whether one is already pinned. On Android O and later the shortcut's id is its title,
 * which is why exists compares pinned ids against the title. Below O, create broadcasts the legacy
 * install intent instead, and exists reports false there because it has nothing to query.
 */
package org.noear.siteder.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import org.noear.siteder.controller.HomeNavigationActivity;

import java.util.List;

/**
 * Launcher shortcuts that reopen the app at a given screen: HomeNavigationActivity reads the
 * int extra "cmd" and the string extra "data".
 */
public class ShortcutUtil {

    public static boolean exists(Context context, int titleRes) {
        return exists(context, context.getString(titleRes));
    }

    /**
     * Returns false for a null title, below O, or when no ShortcutManager is available.
     */
    public static boolean exists(Context context, String title) {
        if (title == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager sm = context.getSystemService(ShortcutManager.class);
            if (sm != null) {
                List<ShortcutInfo> list = sm.getPinnedShortcuts();
                for (ShortcutInfo info : list) {
                    if (title.equals(info.getId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void create(Context context, int cmd, int titleRes, String data) {
        create(context, cmd, context.getString(titleRes), data);
    }

    public static void create(Context context, int cmd, String title, String data) {
        Intent intent = new Intent(context, HomeNavigationActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        // NEW_TASK is needed because the launcher starts this intent from outside any task of the
        // app; CLEAR_TOP clears activities stacked above an existing HomeNavigationActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("cmd", cmd);
        intent.putExtra("data", data);

        // The app's own launcher icon serves as the shortcut icon on both paths.
        int icon = context.getApplicationInfo().icon;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager sm = context.getSystemService(ShortcutManager.class);
            // The title doubles as the id, so requests with the same title refer to the same
            // shortcut; when pinning is unsupported nothing is pinned.
            if (sm != null && sm.isRequestPinShortcutSupported()) {
                ShortcutInfo info = new ShortcutInfo.Builder(context, title)
                        .setShortLabel(title)
                        .setIcon(Icon.createWithResource(context, icon))
                        .setIntent(intent)
                        .build();
                sm.requestPinShortcut(info, null);
            }
            // Returns even when pinning was unsupported, so the broadcast below runs only before
            // O.
            return;
        }

        Intent add = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // Asks the launcher not to add a second icon with the same name.
        add.putExtra("duplicate", false);
        add.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        add.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, icon));
        add.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(add);
    }
}

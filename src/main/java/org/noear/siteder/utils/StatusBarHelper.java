package org.noear.siteder.utils;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Dark status-bar icons on systems that expose it outside the standard API. Each returns false
 * where the system has no such switch, and the caller falls back to the standard flags.
 */
public class StatusBarHelper {

    /**
     * Through the window's extra flags (setExtraFlags with the layout params' dark-mode flag).
     */
    public static boolean setDarkModeByFlags(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            Class<?> lpClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = lpClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkFlag = field.getInt(lpClass);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, dark ? darkFlag : 0, darkFlag);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Through a private flag field of WindowManager.LayoutParams.
     */
    public static boolean setDarkModeByField(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field flagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            flagsField.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = flagsField.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            flagsField.setInt(lp, value);
            window.setAttributes(lp);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}

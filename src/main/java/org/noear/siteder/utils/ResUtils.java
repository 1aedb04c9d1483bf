/*
 * Reads strings and dimensions through App's application context, so callers need no Context of
 * their own; getDimension returns pixels.
 */
package org.noear.siteder.utils;

import org.noear.siteder.App;

/**
 * Reads the app's resources.
 */
public class ResUtils {

    public static String getString(int resId) {
        return App.getAppContext().getResources().getString(resId);
    }

    public static float getDimension(int resId) {
        return App.getAppContext().getResources().getDimension(resId);
    }
}

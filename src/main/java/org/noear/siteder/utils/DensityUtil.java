/*
 * Converts dp to pixels with the app's display density and looks up the system status-bar and
 * navigation-bar heights. fitSystemBars adds those heights to a view's padding, but only in
 * immersive mode. dp and dpToPx, getStatusBarHeight and navigationBarHeight are the same calls
 * under other names.
 */
package org.noear.siteder.utils;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import org.noear.siteder.App;
import org.noear.siteder.dao.ThemeManager;

/**
 * Screen density and system bar sizes.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        float density = App.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5, plus 0.5, which becomes 28.
        return (int) (dp * density + 0.5f);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    private static int systemDimen(String name) {
        Resources res = App.getAppContext().getResources();
        // Looks up the framework dimension by name; an id of 0 means it was not found, and the
        // height is then 0.
        int id = res.getIdentifier(name, "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return 0;
    }

    public static int statusBarHeight() {
        return systemDimen("status_bar_height");
    }

    public static int getStatusBarHeight() {
        return statusBarHeight();
    }

    public static int navBarHeight() {
        return systemDimen("navigation_bar_height");
    }

    public static int navigationBarHeight() {
        return navBarHeight();
    }

    /**
     * In immersive mode, pads the view below the status bar (top) and above the navigation bar
     * (bottom); a scrolling container keeps drawing its content under the padding.
     */
    public static void fitSystemBars(View view, boolean top, boolean bottom) {
        if (view == null || !ThemeManager.isImmersive()) {
            return;
        }
        // The bar heights are added to the existing padding, so each call pads the view again.
        int padTop = view.getPaddingTop() + (top ? statusBarHeight() : 0);
        int padBottom = view.getPaddingBottom() + (bottom ? navBarHeight() : 0);
        view.setPadding(view.getPaddingLeft(), padTop, view.getPaddingRight(), padBottom);
        // Turning off clip-to-padding lets the children draw into the padded area.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setClipToPadding(false);
        }
    }
}

package org.noear.siteder.dao;

import android.content.pm.ActivityInfo;

import common.core.prefs.PrefsStore;
import org.noear.siteder.model.ViewSettings;

public final class ReaderSettings
{
    /**
     * 方向未读取（小于0）时先从设置中读取；方向值为 0 时返回 true
     */
    public static Boolean isOrientationLandscape(ViewSettings viewSettings)
    {
        // A negative orientation means it has not been read yet. It is loaded once, cached on the
        // settings, and defaults to 1 (portrait), which is not landscape.
        if (viewSettings.orientation < 0){
            viewSettings.orientation = PrefsStore.getInt("view_orientation", 1);
        }

        return viewSettings.orientation == 0;
    }

    public static boolean isLandscape(ViewSettings viewSettings)
    {
        return isOrientationLandscape(viewSettings) && viewSettings.orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * 是否显示标题栏
     */
    public static boolean isShowTitle()
    {
        // The title bar is shown unless the user has turned it off.
        return ThemeManager.prefs.getBoolean("showTitle",true);
    }

    /**
     * 是否显示图片底线
     */
    public static boolean isShowPicLine()
    {
        return ThemeManager.prefs.getBoolean("showPicLine",true);
    }
}

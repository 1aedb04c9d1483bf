/*
 * Static app settings and environment queries: the add-in center URL, SDK level checks, a lazily
 * cached package name, version name and version code, and a phone-versus-tablet decision that the
 * theme's CMD value can force. Cached fields are filled on the first call and kept for the life of
 * the process.
 */
package org.noear.siteder;

import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import java.util.Date;

import org.noear.siteder.dao.ThemeManager;

/**
 * 这里是应用的设置信息
 */
public final class AppInfo {

    public static final String API_URL = "http://center.example/api4.33/";

    public static String getAddinCenterUrl() {
        //远程附加地址
        String url = ThemeManager.getString("addint_center");

        if (TextUtils.isEmpty(url)) {
            url = "http://center.example?btn=打开&inapp=1&new=1&_t=" + new Date().getTime();
        } else {
            if (url.indexOf("?") > 0) {
                url = url + "&_t=" + new Date().getTime();
            } else {
                url = url + "?_t=" + new Date().getTime();
            }
        }

        return url;
    }

    /**
     * 是否为高版本
     * */
    public static boolean isLollipopOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * 是否为高版本
     * */
    public static boolean isKitKatOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
    }

    /**
     * 沉浸模式（透明状态栏）需要 KitKat 及以上
     * */
    public static boolean isImmersionSupported() {
        return isKitKatOrLater();
    }

    private static String cachedPackageName;

    public static String getPackageName() {
        try {

            if (cachedPackageName == null) {
                PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                cachedPackageName = info.packageName;
            }

            return cachedPackageName;

        } catch (Exception e) {
            // A failure returns an empty string without caching, so the next call tries the lookup
            // again.
            return "";
        }
    }

    private static String cachedVersionName;

    public static String getVersionName() {
        try {

            if (cachedVersionName == null) {
                PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                cachedVersionName = info.versionName;
            }

            return cachedVersionName;

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Zero means not yet read, so a real version code of 0 is looked up again on each call. A
     * failed lookup returns the current value.
     */
    private static int cachedVersionCode = 0;

    public static int getVersionCode() {
        try {

            if (cachedVersionCode == 0) {
                PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                cachedVersionCode = info.versionCode;
            }

            return cachedVersionCode;

        } catch (Exception e) {
            return cachedVersionCode;
        }
    }


    /**
     * 屏幕小于 large 时为手机模式（可由 CMD 强制切换）
     * */
    public static boolean isPhoneMode() {
        // phoneMode is -1 until first computed, then 1 for phone and 0 for tablet. A screen at
        // least large gives 0, then CMD 1001 forces 1 and CMD 1002 forces 0, so with CMD 0 a large
        // screen returns false.
        if (phoneMode < 0) {
            boolean large = ((App.getAppContext().getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                    Configuration.SCREENLAYOUT_SIZE_LARGE);

            phoneMode = (large ? 0 : 1);

            int cmd = ThemeManager.getInt("CMD", 0);


            //强制切换
            if (cmd == 1001) {
                phoneMode = 1;
            }

            if (cmd == 1002) {
                phoneMode = 0;
            }
        }

        return (phoneMode == 1);
    }

    static int phoneMode = -1;

    /**
     * 屏幕不小于 large 时为平板模式
     * */
    public static boolean isLargeScreen() {
        return !isPhoneMode();
    }
}

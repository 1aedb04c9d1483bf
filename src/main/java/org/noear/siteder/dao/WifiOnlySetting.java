/*
 * Reads whether downloads are limited to Wi-Fi; defaults to true when unset.
 */
package org.noear.siteder.dao;

public final class WifiOnlySetting
{
    /**
     * 是否只在wifi网络环境下载
     */
    public static Boolean isWifiOnlyDown()
    {
        return ThemeManager.prefs.getBoolean("isWIFIOnlyDown",true);
    }
}

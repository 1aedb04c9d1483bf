/*
 * Global user settings held in static fields, plus a fixed limit of 100.
 */
package org.noear.siteder.dao;

public final class AppConfig {
    public static int userLevel = 30;

    public static long userId = 0L;

    public static int filterLevel = 0;

    public static int limit() {
        return 100;
    }
}

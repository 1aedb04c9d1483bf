/*
 * Reads and writes the section2 reader preferences (text size, line spacing, margin and theme)
 * under section2_ keys in PrefsStore. It also defines fixed color constants.
 */
package org.noear.siteder.dao;

import android.graphics.Color;

import common.core.prefs.PrefsStore;

public final class Section2Settings
{
    public static final int mintColor = Color.parseColor("#ccebcc");
    public static final int beigeColor = Color.parseColor("#cdc9be");
    public static final int grayText = Color.parseColor("#a19e99");
    public static final int brownText = Color.parseColor("#383129");
    public static final int darkBrownText = Color.parseColor("#3a3531");
    public static final int charcoalColor = Color.parseColor("#333331");


    /**
     * Defaults when nothing is stored: text size 22, margin 15, theme 1.
     */
    public static int getTextSize()
    {
        return PrefsStore.getInt("section2_textSize",22);
    }

    public static void setTextSize(int textSize)
    {
        PrefsStore.putInt("section2_textSize",textSize);
    }

    public static void setLineSize(float lineSize)
    {
        PrefsStore.putFloat("section2_lineSize",lineSize);
    }

    /**
     * Rounds to one decimal place. For example, a stored 1.46 becomes 14.6, which rounds to 15,
     * then 15 / 10f gives 1.5. Unlike the other getters, no default is passed here.
     */
    public static float getLineSize()
    {
        return Math.round(PrefsStore.getFloat("section2_lineSize") * 10) / 10f;
    }

    public static void setMargin(int margin)
    {
        PrefsStore.putInt("section2_margin",margin);
    }

    public static int getMargin()
    {
        return PrefsStore.getInt("section2_margin",15);
    }

    public static void setTheme(int theme)
    {
        PrefsStore.putInt("section2_theme",theme);
    }

    public static int getTheme()
    {
        return PrefsStore.getInt("section2_theme",1);
    }
}

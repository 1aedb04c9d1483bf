/*
 * A LinearLayout whose background is painted once, in each constructor, with the current theme
 * palette's background colour. A later theme change does not reach an existing instance.
 */
package org.noear.siteder.widget.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.noear.siteder.dao.ThemeManager;

public class UCAlphaBlock extends LinearLayout {
    public UCAlphaBlock(Context context) {
        super(context);
        applyTheme();
    }

    public UCAlphaBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme();
    }

    public UCAlphaBlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTheme();
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColorPalette().backgroundColor);
    }
}

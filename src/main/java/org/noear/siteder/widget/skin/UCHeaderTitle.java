/*
 * Styles a header title with the header style's accent color at a fixed 36 dp size. Because the
 * unit is dp rather than sp, the size ignores the system font scale.
 */
package org.noear.siteder.widget.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import org.noear.siteder.dao.ThemeManager;

public class UCHeaderTitle extends TextView {

    public UCHeaderTitle(Context context) {
        super(context);

        applyTheme();
    }

    public UCHeaderTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyTheme();
    }

    public UCHeaderTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyTheme();
    }

    private void applyTheme() {
        setTextColor(ThemeManager.headerStyle().accentColor);

        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
    }

}

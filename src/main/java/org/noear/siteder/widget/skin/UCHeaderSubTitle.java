/*
 * Styles a header subtitle with the header style's header color at a fixed 20 dp size. Because the
 * unit is dp rather than sp, the size ignores the system font scale.
 */
package org.noear.siteder.widget.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import org.noear.siteder.dao.ThemeManager;

public class UCHeaderSubTitle extends TextView {
    public UCHeaderSubTitle(Context context) {
        super(context);

        applyTheme();
    }

    public UCHeaderSubTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyTheme();
    }

    public UCHeaderSubTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyTheme();
    }

    private void applyTheme() {
        setTextColor(ThemeManager.headerStyle().headerColor);

        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    }
}

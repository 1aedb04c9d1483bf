/*
 * Colors a header bar with the theme's header color, and in immersive mode pads it at the top by
 * the status bar height so its children sit below the status bar.
 */
package org.noear.siteder.widget.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.utils.DensityUtil;

public class UCHeaderBar extends  LinearLayout {
    public UCHeaderBar(Context context) {
        super(context);

        applyTheme();
    }

    public UCHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyTheme();
    }

    public UCHeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyTheme();
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.current().headerColor);

        if (ThemeManager.isImmersive()) {
            setPadding(0, DensityUtil.statusBarHeight(), 0, 0);
        }
    }
}

/*
 * A TextView whose colour comes from the current theme. Each constructor reads the optional style
 * attribute and picks the theme's sub, accent or main text colour from it. In the code shown, the
 * colour is set only during construction, so a later theme change does not recolour a view that
 * already exists.
 */
package org.noear.siteder.widget.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import org.noear.siteder.ResourceIds;
import org.noear.siteder.dao.ThemeManager;

public class UCText extends TextView {

    // Colour variant read from the UCText styleable attribute (2 and 3 select alternative colours)
    public int style = 0;

    public UCText(Context context) {
        super(context);
        // With no attributes, style keeps its field default of 0 and the main text colour is used.
        applyStyle(context, null);
    }

    public UCText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context, attrs);
    }

    public UCText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStyle(context, attrs);
    }


    private void applyStyle(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // A missing style attribute reads as 0; the TypedArray must be recycled only after
            // this read.
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.UCText);
            style = a.getInteger(ResourceIds.UCText_style, 0);
            a.recycle();
        }

        if (style == 2) {
            this.setTextColor(ThemeManager.current().subTextColor);
        } else if (style == 3) {
            // Style 3 takes the current theme's accent text colour.
            this.setTextColor(ThemeManager.current().accentTextColor);
        } else {
            // Every style other than 2 or 3, including 0 and unknown values, falls through to the
            // theme's main text colour.
            this.setTextColor(ThemeManager.current().textColor);
        }
    }
}

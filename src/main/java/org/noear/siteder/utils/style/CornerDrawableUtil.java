/*
 * Builds rounded backgrounds. The radii helpers take the corners in bottom-right, bottom-left,
 * top-right, top-left order and reorder them into the top-left-first x/y pairs GradientDrawable
 * expects, while apply swaps an EditText's plain background for a 5dp-rounded fill.
 */
package org.noear.siteder.utils.style;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;

import org.noear.siteder.utils.DensityUtil;

/**
 * Rounded corners for drawables and fields.
 */
public class CornerDrawableUtil {

    /**
     * For example (1, 2, 3, 4) gives {4,4, 3,3, 1,1, 2,2}; each corner gets equal x and y radii,
     * so its curve is circular.
     */
    public static void applyCornerRadii(GradientDrawable drawable, int bottomRight, int bottomLeft, int topRight, int topLeft) {
        drawable.setCornerRadii(new float[]{
                topLeft, topLeft,
                topRight, topRight,
                bottomRight, bottomRight,
                bottomLeft, bottomLeft});
    }

    public static void setCornerRadius(GradientDrawable drawable, int bottomRight, int bottomLeft, int topRight, int topLeft) {
        applyCornerRadii(drawable, bottomRight, bottomLeft, topRight, topLeft);
    }

    /**
     * Replaces the field's background with a rounded one of the same colour (white when it had
     * none), keeping its padding.
     */
    public static void apply(EditText editText) {
        // Only a ColorDrawable background has a colour to carry over; any other kind of
        // background, or none, falls back to white.
        int color = Color.WHITE;
        Drawable old = editText.getBackground();
        if (old instanceof ColorDrawable) {
            color = ((ColorDrawable) old).getColor();
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(DensityUtil.dp2px(5));

        // setBackground may replace the padding with the new drawable's, so the old values are
        // saved first and restored after.
        int l = editText.getPaddingLeft();
        int t = editText.getPaddingTop();
        int r = editText.getPaddingRight();
        int b = editText.getPaddingBottom();
        editText.setBackground(bg);
        editText.setPadding(l, t, r, b);
    }
}

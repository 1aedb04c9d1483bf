/*
 * A themed RelativeLayout with a GradientDrawable background whose colour is resolved at
 * construction from XML and ThemeManager and swapped on press. Styles 3, 4, 5 and 6 take theme
 * colours, style 0 fills in only unset colours, and style 1 gets corners sized from the view. No
 * style draws a stroke. Style 5 keeps its construction colour, because drawableStateChanged skips
 * it.
 */
package org.noear.siteder.widget.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.noear.siteder.ResourceIds;
import org.noear.siteder.utils.style.CornerDrawableUtil;
import org.noear.siteder.utils.style.GradientPalette;
import org.noear.siteder.dao.ThemeManager;

public class UCBlockR extends RelativeLayout {
    /**
     * These are public, so callers may assign them. A new value shows at the next
     * drawableStateChanged or refreshColors call.
     */
    public int pressedColor = 0;
    public int normalColor = 0;
    int radiusTopLeft = 0;
    int radiusTopRight = 0;
    int radiusBottomRight = 0;
    int radiusBottomLeft = 0;

    int shapeType = 0;

    /**
     * Whenever XML attributes exist, this is overwritten from cornerRadius, which defaults to 0.
     * It serves as the fallback for corners left at 0.
     */
    int defaultRadius = 10;

    GradientDrawable backgroundDrawable = null;

    public UCBlockR(Context context)
    {
        super(context);

        // With no attributes the style is 0, so both colours fall back to theme defaults and the
        // corners stay 0.
        applyAttributes(context, null);
    }

    public UCBlockR(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public UCBlockR(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyAttributes(context, attrs);
    }


    private void applyAttributes(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.UCBlockR);

            shapeType = a.getInteger(ResourceIds.UCBlockR_style, 0);
            pressedColor = a.getColor(ResourceIds.UCBlockR_highlightedColor, pressedColor);
            normalColor = a.getColor(ResourceIds.UCBlockR_defaultColor, normalColor);

            radiusTopLeft = a.getDimensionPixelSize(ResourceIds.UCBlockR_bottomLeftRadius, 0);
            radiusTopRight = a.getDimensionPixelSize(ResourceIds.UCBlockR_bottomRightRadius, 0);
            radiusBottomRight = a.getDimensionPixelSize(ResourceIds.UCBlockR_topLeftRadius, 0);
            radiusBottomLeft = a.getDimensionPixelSize(ResourceIds.UCBlockR_topRightRadius, 0);

            defaultRadius = a.getDimensionPixelSize(ResourceIds.UCBlockR_cornerRadius, 0);
            a.recycle();

            // A corner read as 0 takes cornerRadius. For example, cornerRadius 12 with one corner
            // attribute set to 4 gives 4 there and 12 elsewhere.
            if (radiusTopLeft == 0) {
                radiusTopLeft = defaultRadius;
            }
            if (radiusTopRight == 0) {
                radiusTopRight = defaultRadius;
            }

            if (radiusBottomRight == 0) {
                radiusBottomRight = defaultRadius;
            }
            if (radiusBottomLeft == 0) {
                radiusBottomLeft = defaultRadius;
            }
        }

        // Theme-driven styles override any XML colours.
        if (shapeType == 3) {
            pressedColor = ThemeManager.getGradientPalette().startColor;
            normalColor = ThemeManager.getColorPalette().startColor;
        }

        if (shapeType == 4) {
            GradientPalette gp = ThemeManager.getGradientPalette();
            pressedColor = gp.startColor;
            normalColor = gp.endColor;
        }

        if (shapeType == 5) {
            pressedColor = ThemeManager.getColorPalette().selectedColor;
            normalColor = ThemeManager.getColorPalette().selectedColor;
        }

        if (shapeType == 6) {
            GradientPalette gp = ThemeManager.getGradientPalette();
            pressedColor = gp.endColor;
            normalColor = gp.startColor;
        }

        // Only style 0 gets fallbacks. An unlisted style such as 2 keeps its XML colours even when
        // they are 0.
        if (shapeType == 0) {
            if (pressedColor == 0) {
                pressedColor = ThemeManager.getGradientPalette().startColor;
            }

            if (normalColor == 0) {
                normalColor = ThemeManager.getColorPalette().borderColor;
            }
        }

        // Created once and mutated in place by every later colour change.
        if (backgroundDrawable == null) {
            backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(normalColor);
        }

        setBackground(backgroundDrawable);
    }

    /**
     * Does not re-read the theme. It only re-applies the stored colours, so assign pressedColor
     * and normalColor first in order to change them.
     */
    public final void refreshColors() {
        if (backgroundDrawable != null) {
            //主动刷新一次
            this.drawableStateChanged();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Style 5 is skipped, so its construction colour stays whatever the press state.
        if (shapeType != 5) {
            if (isPressed()) {
                backgroundDrawable.setColor(pressedColor);
            } else {
                backgroundDrawable.setColor(normalColor);
            }
        }

        invalidate();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Style 1 radii come from the size. For 240 x 120 px, top-right and bottom-left get
        // 120/60, and top-left and bottom-right get 136/68 (240*1.7/3 = 136, 120*1.7/3 = 68).
        if (shapeType == 1) {

            int width = getWidth();
            int height = getHeight();

            int halfWidth = (int) ((double) width / 2);
            int halfHeight = (int) ((double) height / 2);
            int largeRadiusX = (int) (width * 1.7 / 3);
            int largeRadiusY = (int) (height * 1.7 / 3);

            backgroundDrawable.setCornerRadii(new float[]{largeRadiusX, largeRadiusY, halfWidth, halfHeight, largeRadiusX, largeRadiusY, halfWidth, halfHeight});
        } else {
            CornerDrawableUtil.applyCornerRadii(
                    backgroundDrawable,
                    radiusBottomRight,
                    radiusBottomLeft,
                    radiusTopRight,
                    radiusTopLeft);
        }
    }

    /**
     * Only stores the radii. They reach the drawable at the next onLayout, which this method does
     * not request.
     */
    public void setCornerRadius(int radius)
    {
        this.radiusTopLeft = radius;
        this.radiusTopRight = radius;
        this.radiusBottomRight = radius;
        this.radiusBottomLeft = radius;
    }
}

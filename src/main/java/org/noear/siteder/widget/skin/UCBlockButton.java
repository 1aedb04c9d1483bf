/*
 * A themed Button that zeroes its padding, sets the theme text colour, resolves a normal and a
 * pressed colour from XML and ThemeManager, and draws them into a rectangular GradientDrawable
 * background. The fallbacks for colours still at 0 apply to every style, and the swap on press
 * runs for every style, including 5. Styles below 10 fill the shape, while styles 10 and up draw a
 * 2 dp stroke. onLayout applies the corner radii, and for style 1 it sizes them from the view.
 */
package org.noear.siteder.widget.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import org.noear.siteder.ResourceIds;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.utils.style.CornerDrawableUtil;
import org.noear.siteder.utils.style.ColorPalette;
import org.noear.siteder.utils.style.GradientPalette;
import org.noear.siteder.dao.ThemeManager;

/**
 * 主题色
 */
public class UCBlockButton extends Button {
    /**
     * These are public, so callers may assign them. A new value shows at the next press-state
     * change.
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

    public UCBlockButton(Context context)
    {
        super(context);

        // With no attributes the style is 0 and both colours are 0, so both theme fallbacks below
        // apply and all corners stay 0.
        applyAttributes(context, null);
    }


    public UCBlockButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public UCBlockButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {

        // This runs after super, so any padding the Button constructor applied is replaced with 0
        // on all four sides.
        setPadding(0,0,0,0);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.UCBlockButton);

            shapeType = a.getInteger(ResourceIds.UCBlockButton_style, 0);
            pressedColor = a.getColor(ResourceIds.UCBlockButton_highlightedColor, pressedColor);
            normalColor = a.getColor(ResourceIds.UCBlockButton_defaultColor, normalColor);

            radiusTopLeft = a.getDimensionPixelSize(ResourceIds.UCBlockButton_bottomLeftRadius, 0);
            radiusTopRight = a.getDimensionPixelSize(ResourceIds.UCBlockButton_bottomRightRadius, 0);
            radiusBottomRight = a.getDimensionPixelSize(ResourceIds.UCBlockButton_topLeftRadius, 0);
            radiusBottomLeft = a.getDimensionPixelSize(ResourceIds.UCBlockButton_topRightRadius, 0);

            defaultRadius = a.getDimensionPixelSize(ResourceIds.UCBlockButton_cornerRadius, 0);
            // Recycled right after the last read. The fallbacks below use only the copied fields.
            a.recycle();

            // A corner read as 0 takes cornerRadius. For example, cornerRadius 6 with no corner
            // attributes gives 6 on all four corners.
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

        // Default text colour for every style. Style 4 replaces it below with
        // ThemeManager.current().textColor.
        setTextColor(ThemeManager.getColorPalette().textColor);

        if (shapeType == 3 || shapeType == 30) {
            pressedColor = ThemeManager.getGradientPalette().startColor;
            normalColor = ThemeManager.getColorPalette().startColor;
        }

        if (shapeType == 4) {
            GradientPalette gp = ThemeManager.getGradientPalette();
            pressedColor = gp.startColor;
            normalColor = gp.endColor;

            setTextColor(ThemeManager.current().textColor);
        }

        // Style 5 here uses two different colours, primary when pressed and selected otherwise,
        // and they do swap on press.
        if (shapeType == 5) {
            ColorPalette cp = ThemeManager.getColorPalette();
            pressedColor = cp.primaryColor;
            normalColor = cp.selectedColor;
        }

        // Applies to every style: a colour still 0 after XML and the style rules takes the theme
        // default. For example, style 2 with no XML colours gets the gradient start colour when
        // pressed and the border colour otherwise.
        if (pressedColor == 0) {
            pressedColor = ThemeManager.getGradientPalette().startColor;
        }

        if (normalColor == 0) {
            normalColor = ThemeManager.getColorPalette().borderColor;
        }

        if (backgroundDrawable == null) {
            backgroundDrawable = new GradientDrawable();
            // Below 10 the shape is filled. From 10 up only a 2 dp stroke is set, here and in
            // drawableStateChanged, and the fill colour is never set.
            if (shapeType < 10) {
                backgroundDrawable.setColor(normalColor);
            } else {
                backgroundDrawable.setStroke(DensityUtil.dpToPx(2), normalColor);
            }
            backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        }

        setBackground(backgroundDrawable);
    }


    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Both press states write to the channel chosen by style: the fill colour below 10, the
        // stroke colour from 10 up.
        if (isPressed()) {
            if (shapeType < 10) {
                backgroundDrawable.setColor(pressedColor);
            } else {
                backgroundDrawable.setStroke(DensityUtil.dpToPx(2), pressedColor);
            }
        } else {
            if (shapeType < 10) {
                backgroundDrawable.setColor(normalColor);
            } else {
                backgroundDrawable.setStroke(DensityUtil.dpToPx(2), normalColor);
            }
        }

        invalidate();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Style 1 uses radii sized from the view. For 200 x 60 px, top-right and bottom-left get
        // 100/30, and top-left and bottom-right get 113/34 (200*1.7/3 = 113.3 truncated, 60*1.7/3
        // = 34).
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
                    this.backgroundDrawable,
                    this.radiusBottomRight,
                    this.radiusBottomLeft,
                    this.radiusTopRight,
                    this.radiusTopLeft);
        }
    }

    /**
     * Only stores the radii. They take effect at the next onLayout, which this method does not
     * request.
     */
    public void setCornerRadius(int radius)
    {
        this.radiusTopLeft = radius;
        this.radiusTopRight = radius;
        this.radiusBottomRight = radius;
        this.radiusBottomLeft = radius;
    }
}

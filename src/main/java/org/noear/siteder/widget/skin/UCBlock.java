/*
 * A themed LinearLayout whose background is a GradientDrawable, coloured from ThemeManager
 * palettes according to an integer style read from XML. Construction reads the style, colours and
 * corner radii, resolves a normal and a pressed colour, and installs the drawable.
 * drawableStateChanged then swaps between the two colours as the press state changes, and onLayout
 * applies the corner radii once the size is known. Styles below 10 fill the shape, while styles 10
 * and up clear the fill and colour only a stroke. Style 1 gets uneven corners sized from the view,
 * and style 5 keeps its construction colour whatever the press state.
 */
package org.noear.siteder.widget.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.noear.siteder.ResourceIds;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.utils.style.CornerDrawableUtil;
import org.noear.siteder.utils.style.GradientPalette;
import org.noear.siteder.dao.ThemeManager;

/**
 * 主题色块
 */
public class UCBlock extends LinearLayout {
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
     * Stroke width in dp for styles 10 and up, passed through DensityUtil.dpToPx when drawn.
     */
    int strokeWidth = 2;

    /**
     * Whenever XML attributes exist, this is overwritten from cornerRadius, which defaults to 0.
     * It serves as the fallback for any corner left at 0.
     */
    int defaultRadius = 10;

    /**
     * Created once in applyAttributes and kept as the background. Every colour change mutates it
     * in place.
     */
    GradientDrawable backgroundDrawable = null;

    public UCBlock(Context context)
    {
        super(context);

        // With no attributes the style is 0 and both colours are 0, so the theme defaults below
        // fill them in, and all corners stay 0.
        applyAttributes(context, null);
    }
    public UCBlock(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public UCBlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyAttributes(context, attrs);
    }


    private void applyAttributes(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.UCBlock);

            shapeType = a.getInteger(ResourceIds.UCBlock_style, 0);
            strokeWidth = a.getInteger(ResourceIds.UCBlock_stroke, 2);
            // The current field values, both 0, are the defaults here, and style 0 later treats 0
            // as unset.
            pressedColor = a.getColor(ResourceIds.UCBlock_highlightedColor, pressedColor);
            normalColor = a.getColor(ResourceIds.UCBlock_defaultColor, normalColor);

            radiusTopLeft = a.getDimensionPixelSize(ResourceIds.UCBlock_bottomLeftRadius, 0);
            radiusTopRight = a.getDimensionPixelSize(ResourceIds.UCBlock_bottomRightRadius, 0);
            radiusBottomRight = a.getDimensionPixelSize(ResourceIds.UCBlock_topLeftRadius, 0);
            radiusBottomLeft = a.getDimensionPixelSize(ResourceIds.UCBlock_topRightRadius, 0);

            defaultRadius = a.getDimensionPixelSize(ResourceIds.UCBlock_cornerRadius, 0);

            // A corner read as 0 falls back to cornerRadius. For example, cornerRadius 8 with one
            // corner attribute set to 4 gives 4 there and 8 for the other three.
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

        // Theme-driven styles override any XML colours. The checks are separate ifs, but each
        // style value matches at most one of them.
        if (shapeType == 3 || shapeType == 30) {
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

        if (shapeType == 6 || shapeType == 16) {
            GradientPalette gp = ThemeManager.getGradientPalette();
            pressedColor = gp.endColor;
            normalColor = gp.startColor;
        }

        if (shapeType == 10) {
            pressedColor = ThemeManager.getColorPalette().highlightColor;
            normalColor = ThemeManager.getColorPalette().highlightColor;
        }

        // Style 0 keeps the XML colours and fills in only those left at 0, which also treats an
        // explicit fully transparent colour as unset.
        if (shapeType == 0) {
            if (pressedColor == 0) {
                pressedColor = ThemeManager.getGradientPalette().startColor;
            }
            if (normalColor == 0) {
                normalColor = ThemeManager.getColorPalette().borderColor;
            }
        }

        // The drawable starts filled with the normal colour. For stroke styles the stroke is added
        // only by drawableStateChanged.
        if (backgroundDrawable == null) {
            backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(normalColor);
        }

        setBackground(backgroundDrawable);
    }

    public final void refreshColors() {
        // Only the colours for styles 6 and 16 are re-read from the gradient palette. All other
        // styles keep the colours resolved at construction.
        if (shapeType == 6 || shapeType == 16) {
            GradientPalette gp = ThemeManager.getGradientPalette();
            pressedColor = gp.endColor;
            normalColor = gp.startColor;
        }

        if (backgroundDrawable != null) {
            //主动刷新一次
            this.drawableStateChanged();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Style 5 is skipped, so it keeps its construction colour whatever the press state.
        if (shapeType != 5) {
            if (isPressed()) {
                // Below 10 the fill changes colour. From 10 up the fill is made transparent and
                // the stroke takes the colour.
                if (shapeType < 10) {
                    backgroundDrawable.setColor(pressedColor);
                } else {
                    backgroundDrawable.setColor(Color.TRANSPARENT);
                    backgroundDrawable.setStroke(DensityUtil.dpToPx(strokeWidth), pressedColor);
                }
            } else {
                if (shapeType < 10) {
                    backgroundDrawable.setColor(normalColor);
                } else {
                    backgroundDrawable.setColor(Color.TRANSPARENT);
                    backgroundDrawable.setStroke(DensityUtil.dpToPx(strokeWidth), normalColor);
                }
            }
        }

        invalidate();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Style 1 corners depend on the size, so they are computed here. For a 300 x 90 px view
        // the halves are 150 and 45, and the large radii are 300*1.7/3 = 170 and 90*1.7/3 = 51. In
        // setCornerRadii order (top-left, top-right, bottom-right, bottom-left, each as x then y),
        // top-left and bottom-right get 170/51 and the other two corners get 150/45.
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

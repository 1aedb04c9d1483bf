/*
 * Draws a button whose backdrop shape and color come from the shape code and the current theme.
 * init reads the styled attributes and then, for shapes 0 to 3, replaces both colors with theme
 * colors. onDraw fills the shape in the pressed or normal color and paints the background drawable
 * over it. drawableStateChanged forces a redraw so that pressing swaps the color at once. Callers
 * such as the book header also use the public state field as a toggle flag.
 */
package org.noear.siteder.widget.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

import org.noear.siteder.ResourceIds;
import org.noear.siteder.dao.ThemeManager;

public class UCButton extends Button {
    public int shape = 0;

    public int pressedColor = 0;
    public int normalColor = 0;
    public int radius = 10;
    /**
     * A free flag for callers; the button itself never reads it.
     */
    public int state;

    public UCButton(Context context) {
        super(context);
        init(context, null);
    }

    public UCButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UCButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setPadding(0, 0, 0, 0);

        if (attrs != null) {
            // indices into the ResourceIds.UCButton attribute set
            TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.UCButton);
            // Shape codes used here: 0 and 1 draw an oval, 2 a rounded rectangle with a
            // width-based corner, and 3 a rounded rectangle using radius.
            shape = ta.getInteger(ResourceIds.UCButton_style, 0);

            pressedColor = ta.getColor(ResourceIds.UCButton_highlightedColor, pressedColor);
            normalColor = ta.getColor(ResourceIds.UCButton_defaultColor, normalColor);

            // When attributes are given, an absent corner radius becomes 0 rather than keeping the
            // default of 10.
            radius = ta.getDimensionPixelSize(ResourceIds.UCButton_cornerRadius, 0);
            ta.recycle();
        }

        // For shapes 0 to 3 the attribute colors are discarded in favor of theme colors; only
        // other shape codes keep them.
        if (shape == 0) {
            pressedColor = ThemeManager.headerStyle().accentColor;
            normalColor = ThemeManager.current().buttonColor;
        }

        if (shape == 2 || shape == 1) {
            pressedColor = ThemeManager.headerStyle().accentColor;
            normalColor = ThemeManager.current().accentColor;
        }

        if (shape == 3) {
            pressedColor = ThemeManager.headerStyle().accentColor;
            normalColor = ThemeManager.current().accentColor;
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Without this redraw the pressed color would not show until something else invalidated
        // the view.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = this.getWidth();
        int h = this.getHeight();
        Paint paint = new Paint();
        if (isPressed()) {
            paint.setColor(pressedColor);
        } else {
            paint.setColor(normalColor);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        if (shape == 0 || shape == 1) {
            canvas.drawOval(new RectF(0, 0, w, h), paint);
        }

        if (shape == 2) {
            // The corner radius is a third of the width in integer division; for example, a width
            // of 90 px gives 30 px corners.
            canvas.drawRoundRect(new RectF(0, 0, w, h), w / 3, w / 3, paint);
        }

        if (shape == 3) {
            canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        }

        // The background drawable, often an icon set by setBackgroundResource, is painted on top
        // of the filled shape.
        getBackground().draw(canvas);
    }
}

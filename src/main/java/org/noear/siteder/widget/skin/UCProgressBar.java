/*
 * Draws a horizontal progress bar by hand on a LinearLayout. onDraw fills the whole view with the
 * stored background color. When max is positive, it then paints a translucent strip for the
 * secondary progress and an opaque strip for the main progress, both in the current theme's
 * highlight color and both starting at the left edge. Each setter stores its value and calls
 * drawableStateChanged, which invalidates the view so the next onDraw uses the new numbers.
 */
package org.noear.siteder.widget.skin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.noear.siteder.dao.ThemeManager;

public class UCProgressBar extends LinearLayout {

    public UCProgressBar(Context context) {
        super(context);
    }

    public UCProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UCProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The forced redraw is what makes the setters below show on screen.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth  = this.getWidth();
        int viewHeight = this.getHeight();

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        paint.setColor(backgroundColor);
        canvas.drawRect(new RectF(0, 0, viewWidth, viewHeight), paint);

        // A max of zero or less skips both strips and avoids dividing by zero, which leaves only
        // the background.
        if (max > 0) {
            if (secondaryProgress > 0) {
                paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);

                // The width is the fraction of max scaled to the view width. For example,
                // secondaryProgress 30, max 120 and viewWidth 400 give 0.25 * 400 = 100 pixels.
                // Multiplying by 1.0 first keeps the division in floating point.
                int width = (int) (1.0 * secondaryProgress / max * viewWidth);
                paint.setColor(ThemeManager.current().highlightColor);

                // The alpha is set after setColor because setColor replaces the alpha with the
                // color's own.
                paint.setAlpha(0x44);
                canvas.drawRect(new RectF(0, 0, width, viewHeight), paint);
            }

            if (progress > 0) {
                int width = (int) (1.0 * progress / max * viewWidth);
                // This may reuse the secondary strip's paint, but setColor resets the alpha from
                // the highlight color, so the main strip is not left translucent.
                paint.setColor(ThemeManager.current().highlightColor);
                canvas.drawRect(new RectF(0, 0, width, viewHeight), paint);
            }
        }

    }

    private int max;
    private int progress;
    private int secondaryProgress;
    /**
     * Kept separately because onDraw paints the background itself. Only the setBackgroundColor
     * override updates it, and it starts at 0.
     */
    int backgroundColor;

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        backgroundColor = color;
    }

    /**
     * Values are stored as given, with no clamping, so a progress above max gives a strip wider
     * than the view.
     */
    public void setMax(int max) {
        this.max = max;
        drawableStateChanged();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        drawableStateChanged();
    }

    public void setSecondaryProgress(int secondaryProgress) {
        this.secondaryProgress = secondaryProgress;
        drawableStateChanged();
    }


}

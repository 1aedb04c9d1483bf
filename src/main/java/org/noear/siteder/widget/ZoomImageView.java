/*
 * Shows a drawable through three matrices: baseMatrix fits it centred inside the padded view,
 * suppMatrix holds the user's zoom and pan on top of that, and drawMatrix is their product handed
 * to setImageMatrix. Gestures change only suppMatrix and then call applyMatrix, which shifts it so
 * the image stays centred or fills the view's edges. A new drawable or a new view size rebuilds
 * both matrices and drops any zoom. Scale is read from suppMatrix alone, so 1 means fitted and the
 * range 1 to 4 is relative to the fitted size.
 */
package org.noear.siteder.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView fitted to its bounds that can be zoomed by pinching or double tapping and moved by
 * dragging while zoomed. Single taps go to the OnViewTapListener, long presses to the
 * OnLongClickListener.
 */
public class ZoomImageView extends ImageView {
    /**
     * Zoom limits relative to the fitted image; a double tap toggles between MIN_SCALE and
     * MID_SCALE.
     */
    static final float MIN_SCALE = 1.0F;
    static final float MID_SCALE = 2.0F;
    static final float MAX_SCALE = 4.0F;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Scratch array reused by getScale to read matrix entries without allocating.
     */
    private final float[] matrixValues = new float[9];

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnViewTapListener viewTapListener;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The matrices take effect only with the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // A non-finite factor would corrupt suppMatrix, so that step is skipped.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }

                float scale = getScale();
                // The factor is cut so the result lands exactly on a limit: at scale 3 a factor of
                // 2 becomes 4/3, giving 4.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < MIN_SCALE) {
                    factor = MIN_SCALE / scale;
                }

                // Scaling about the pinch focus keeps that point of the image under the fingers;
                // applyMatrix then re-fits the edges.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector reports the taps, scrolls and long presses that follow only when
                // down returns true.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(ZoomImageView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Any scale below 2 jumps to 2, and any other goes back to 1. At 1.5 the factor is
                // 2/1.5, about 1.33, about the tap point; at 3 it is 1/3.
                float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fitted size drags are not consumed. The distances are negated because
                // GestureDetector gives the distance scrolled, which runs opposite to the finger.
                if (getScale() > MIN_SCALE) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Hands long presses to the view's OnLongClickListener.
                performLongClick();
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Falls back to plain ImageView handling while the detectors are not yet created.
        if (scaleDetector == null) {
            return super.onTouchEvent(event);
        }

        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        // While zoomed the drags belong to the image, not to an enclosing pager.
        if (getParent() != null) {
            // A second finger also counts, so a pinch that starts at fitted size is not taken over
            // by the parent.
            boolean zoomed = getScale() > MIN_SCALE || event.getPointerCount() > 1;
            getParent().requestDisallowInterceptTouchEvent(zoomed);
        }
        return true;
    }

    public float getScale() {
        // Only MSCALE_X is read; every zoom here scales x and y by the same factor, so it equals
        // the y scale.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private void resetMatrix() {
        // setImageDrawable can run from ImageView's constructor, before this class's fields and
        // init are set up; this check skips that call.
        if (scaleDetector == null) {
            return;
        }

        baseMatrix.reset();
        suppMatrix.reset();

        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a drawable, a laid-out size or an intrinsic size, baseMatrix stays identity.
        if (d != null && viewWidth > 0 && viewHeight > 0
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales uniformly to fit inside and then centres: a 1000x500 image in a
            // 400x400 view becomes 400x200, with 100 px above and below.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }

        applyMatrix();
    }

    /**
     * Keeps the image inside the view: centred on an axis where it is smaller than the view, edge
     * to edge where it is larger.
     */
    private void applyMatrix() {
        // Without a drawable only the product of the matrices is applied, with no edge correction.
        Drawable d = getDrawable();
        if (d != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(displayRect);

            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0;
            float dy = 0;

            if (displayRect.height() <= viewHeight) {
                // On an axis where the image is shorter than the view it is centred: height 200 in
                // a 400 view with top 150 gives dy = 100 - 150 = -50.
                dy = (viewHeight - displayRect.height()) / 2 - displayRect.top;
            } else if (displayRect.top > 0) {
                // On an axis where the image is longer than the view, a gap at either end is
                // closed by moving that edge back to the view's edge.
                dy = -displayRect.top;
            } else if (displayRect.bottom < viewHeight) {
                dy = viewHeight - displayRect.bottom;
            }

            if (displayRect.width() <= viewWidth) {
                dx = (viewWidth - displayRect.width()) / 2 - displayRect.left;
            } else if (displayRect.left > 0) {
                dx = -displayRect.left;
            } else if (displayRect.right < viewWidth) {
                dx = viewWidth - displayRect.right;
            }

            // Writing the correction into suppMatrix means later gestures start from the corrected
            // position.
            suppMatrix.postTranslate(dx, dy);
        }

        // Recomputed after the correction; the earlier product served only to measure displayRect.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}

/*
 * Draws an on/off switch: a pill-shaped background whose fill changes with the state, a label
 * reading "on" or "off", and a round thumb painted in onDraw. The thumb sits at the right end when
 * checked and at the left end when not. Colors come from the current theme once in init. Thumb
 * geometry is computed in onLayout from the view height, so onDraw depends on layout having run. A
 * tap on the inner layout flips the state through setIsChecked and then calls the listener, while
 * a direct setIsChecked call never calls the listener.
 */
package org.noear.siteder.widget.skin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.func.callback.Callback;
import org.noear.siteder.R;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.utils.style.CornerDrawableUtil;

public class UCSwitch extends LinearLayout {
    public UCSwitch(Context context) {
        super(context);
        init(context);
    }

    public UCSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UCSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * These zeros are overwritten with theme colors in init.
     */
    int onBackgroundColor = 0;
    int offBackgroundColor = 0;
    int onTextColor = 0;
    int offTextColor = 0;


    RelativeLayout mainLayout = null;
    TextView label = null;

    GradientDrawable background = null;

    private void init(Context context){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.uc_switch, this);

        this.mainLayout = this.findViewById(R.id.main);
        this.label = this.findViewById(R.id.text);

        // The switch starts unchecked, since checked defaults to false, so the label and the off
        // background color match that state.
        label.setText("off");

        mainLayout.setOnClickListener(v -> toggle());

        onBackgroundColor = ThemeManager.current().buttonColor;
        offBackgroundColor = ThemeManager.current().lineColor;
        onTextColor = ThemeManager.current().buttonTextColor;
        offTextColor = ThemeManager.current().hintTextColor;

        if(background == null) {
            background = new GradientDrawable();
            background.setColor(offBackgroundColor);
        }

        setBackground(background);
    }

    void toggle() {
        // The state is changed before the listener runs, so the listener receives the new value.
        setIsChecked(!checked);
        if (listener != null) {
            listener.run(checked);
        }
    }


    boolean checked ;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        if(checked){
            paint.setColor(onTextColor);
        }else{
            paint.setColor(offTextColor);
        }

        int offset = 0;

        if (checked) {
            // When checked, the thumb's right edge sits thumbOffsetX from the right side;
            // otherwise its left edge sits thumbOffsetX from the left. For example, with width 100
            // and height 40, onLayout gives thumbSize 24, thumbOffsetX 10 and thumbOffsetY 8, so
            // the checked thumb is drawn over x 66 to 90 and y 8 to 32.
            offset = width - thumbSize - thumbOffsetX;
        } else {
            offset = thumbOffsetX;
        }

        canvas.drawOval(new RectF(offset, thumbOffsetY, offset + thumbSize, thumbOffsetY + thumbSize), paint);
    }

    int width;
    int height;
    int thumbSize = 0;
    int thumbOffsetX = 0;
    int thumbOffsetY = 0;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        width = this.getWidth();
        height = this.getHeight();

        // A radius of half the height makes both ends of the background full semicircles.
        int radius = (int)(height/2.0);

        thumbSize = (int)(height * 3.0/5.0);
        thumbOffsetX = height/4;
        thumbOffsetY =  (height - thumbSize)/2;

        CornerDrawableUtil.setCornerRadius(background, radius, radius, radius, radius);
    }

    public void setIsChecked(boolean value){
        // Setting the current value again does nothing and does not redraw. The label is aligned
        // opposite the thumb: left when on, with the thumb at the right, and right when off.
        if(checked != value){
            checked = value;

            if(background != null){
                if (checked) {
                    background.setColor(onBackgroundColor);
                    label.setText("on");
                    label.setTextColor(onTextColor);
                    label.setGravity(Gravity.LEFT);
                } else {
                    background.setColor(offBackgroundColor);
                    label.setText("off");
                    label.setTextColor(offTextColor);
                    label.setGravity(Gravity.RIGHT);
                }

                invalidate();
            }
        }
    }


    /**
     * Called only from toggle, after a tap.
     */
    Callback<? super Boolean> listener;
    public void setOnCheckedChangeListener(Callback<? super Boolean> listener){
        this.listener = listener;
    }
}

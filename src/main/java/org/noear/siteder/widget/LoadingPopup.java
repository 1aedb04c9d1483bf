/*
 * Wraps a given content view in a popup sized to its content, with a transparent background and
 * outside touches ignored; setText changes the hint only when the content has a hintText view.
 */
package org.noear.siteder.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.noear.siteder.R;

/**
 * The loading popup shown over an activity (content: pop_loading), with a settable hint text.
 */
public class LoadingPopup extends PopupWindow {
    private final TextView textView;

    public LoadingPopup(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);

        // Null when the content has no hintText view, which setText checks before each use.
        textView = contentView.findViewById(R.id.hintText);
    }

    public void setText(int resId) {
        if (textView != null) {
            textView.setText(resId);
        }
    }
}

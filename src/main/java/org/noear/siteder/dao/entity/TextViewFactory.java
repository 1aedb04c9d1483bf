/*
 * Both factories return new widgets with black text whatever the theme. The edit field is also set
 * to a single line, so its input stays on one line.
 */
package org.noear.siteder.dao.entity;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Makes the plain views of a source's query form.
 */
public final class TextViewFactory {
    public static TextView create(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.BLACK);
        return tv;
    }

    public static EditText newEditText(Context context) {
        EditText et = new EditText(context);
        et.setTextColor(Color.BLACK);
        et.setSingleLine(true);
        return et;
    }
}

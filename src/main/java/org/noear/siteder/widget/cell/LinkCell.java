/*
 * Shows a url string with a button beside it. Tapping the button sends that url to the callback
 * given at construction, through LinkClickListener.
 */
package org.noear.siteder.widget.cell;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import common.func.callback.Callback;

import org.noear.siteder.R;

public final class LinkCell extends BaseCell {
    Callback<String> callback;
    Button action;
    TextView message;

    public LinkCell(Context context,
                    Callback<String> clickCallback) {
        super(context, R.layout.cell_center);

        message = findView(R.id.url);
        action = findView(R.id.actBtn);
        callback = clickCallback;
    }

    @Override
    public final void bind(Object o, int pos) {
        String url = (String) o;

        message.setText(url);
        // The listener reads the url back from this tag, so a recycled row reports the url it was
        // last bound to.
        action.setTag(url);
        action.setOnClickListener(LinkClickListener.create(this));
    }
}

/*
 * Passes each scroll change of the web view on to one registered OnScrollChangeListener, dropping
 * the horizontal offsets. Setting a new listener replaces the old one, and null stops the reports.
 */
package org.noear.siteder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its vertical scroll (new top, old top) to one listener.
 */
public class UCWebView extends WebView {
    private org.noear.siteder.widget.OnScrollChangeListener scrollListener;

    public UCWebView(Context context) {
        super(context);
    }

    public UCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(org.noear.siteder.widget.OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the listener is called after the web view has handled its
        // own scroll change.
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            scrollListener.onScrollChanged(t, oldt);
        }
    }
}

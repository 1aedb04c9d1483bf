package org.noear.siteder.widget;

public interface OnScrollChangeListener {
    void onScrollChanged(int l, int oldl);
}

/*
 * Callback receiving a view's new and previous vertical scroll offsets.
 */
package org.noear.siteder.widget;

public interface OnScrollChangeListener {
    void onScrollChanged(int top, int oldTop);
}

/*
 * Callback for a tap on a view, with its x and y.
 */
package org.noear.siteder.widget;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}

/*
 * Lets a long press on a view do the same thing as a click on the wrapped listener. It returns
 * true, so the long press is consumed.
 */
package org.noear.siteder.controller.site;

import android.view.View;

final class PlayLongClickListener implements View.OnLongClickListener {
    private final View.OnClickListener playClick;

    private PlayLongClickListener(View.OnClickListener clickListener) {
        this.playClick = clickListener;
    }

    public static View.OnLongClickListener create(View.OnClickListener clickListener) {
        return new PlayLongClickListener(clickListener);
    }

    @Override
    public final boolean onLongClick(View v) {
        this.playClick.onClick(v);
        return true;
    }
}

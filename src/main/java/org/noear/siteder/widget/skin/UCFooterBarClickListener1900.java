package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that forwards every click to UCFooterBar.access$1900 for the bar passed to create.
 */
final class UCFooterBarClickListener1900 implements View.OnClickListener {
    private final UCFooterBar bar;

    private UCFooterBarClickListener1900(UCFooterBar bar) {
        this.bar = bar;
    }

    public static View.OnClickListener create(UCFooterBar bar) {
        return new UCFooterBarClickListener1900(bar);
    }

    public final void onClick(View view) {
        this.bar.toggleToolView();
    }
}

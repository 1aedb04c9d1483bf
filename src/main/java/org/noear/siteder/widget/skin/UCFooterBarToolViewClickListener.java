package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that shows or hides the tool view of the bar passed to create.
 */
final class UCFooterBarToolViewClickListener implements View.OnClickListener {
    private final UCFooterBar bar;

    private UCFooterBarToolViewClickListener(UCFooterBar bar) {
        this.bar = bar;
    }

    public static View.OnClickListener create(UCFooterBar bar) {
        return new UCFooterBarToolViewClickListener(bar);
    }

    public final void onClick(View view) {
        this.bar.toggleToolView();
    }
}

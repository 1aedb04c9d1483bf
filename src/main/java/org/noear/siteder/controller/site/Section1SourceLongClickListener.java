package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Shared long-click handler on the source button: goes back and consumes the long click.
 */
final class Section1SourceLongClickListener implements View.OnLongClickListener {
    private static final Section1SourceLongClickListener instance = new Section1SourceLongClickListener();

    private Section1SourceLongClickListener() {
    }

    public static View.OnLongClickListener getInstance() {
        return instance;
    }

    @Override
    public final boolean onLongClick(View view) {
        return Section1Activity.onSrcLongClick();
    }
}

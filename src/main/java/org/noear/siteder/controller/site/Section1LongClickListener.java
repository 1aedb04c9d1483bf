package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Shared long-click handler; whether the event is consumed depends on the result of access$2800.
 */
final class Section1LongClickListener implements View.OnLongClickListener {
    private static final Section1LongClickListener instance = new Section1LongClickListener();

    private Section1LongClickListener() {
    }

    public static View.OnLongClickListener getInstance() {
        return instance;
    }

    @Override
    public final boolean onLongClick(View view) {
        return Section1Activity.onSrcLongClick();
    }
}

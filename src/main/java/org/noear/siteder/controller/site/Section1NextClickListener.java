package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Stateless shared instance; each click moves the reader to the next section, ignoring the view.
 */
final class Section1NextClickListener implements View.OnClickListener {
    private static final Section1NextClickListener instance = new Section1NextClickListener();

    private Section1NextClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public final void onClick(View view) {
        Section1Activity.onNextClick();
    }
}

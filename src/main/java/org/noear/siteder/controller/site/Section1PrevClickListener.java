package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Stateless shared instance; each click moves the reader to the previous section, ignoring the view.
 */
final class Section1PrevClickListener implements View.OnClickListener {
    private static final Section1PrevClickListener instance = new Section1PrevClickListener();

    private Section1PrevClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public final void onClick(View view) {
        Section1Activity.onPrevClick();
    }
}

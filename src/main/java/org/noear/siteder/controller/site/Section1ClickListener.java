package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Stateless shared instance; each click calls access$2500 on Section1Activity, ignoring the view.
 */
final class Section1ClickListener implements View.OnClickListener {
    private static final Section1ClickListener instance = new Section1ClickListener();

    private Section1ClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public final void onClick(View view) {
        Section1Activity.onNextClick();
    }
}

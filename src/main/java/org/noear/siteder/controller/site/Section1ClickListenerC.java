package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Stateless shared instance; each click calls access$2900 on Section1Activity, ignoring the view.
 */
final class Section1ClickListenerC implements View.OnClickListener {
    private static final Section1ClickListenerC instance = new Section1ClickListenerC();

    private Section1ClickListenerC() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public final void onClick(View view) {
        Section1Activity.onSrcClick();
    }
}

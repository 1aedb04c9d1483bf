package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Stateless shared instance; each click calls access$2700 on Section1Activity, ignoring the view.
 */
final class Section1ClickListenerB implements View.OnClickListener {
    private static final Section1ClickListenerB instance = new Section1ClickListenerB();

    private Section1ClickListenerB() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public final void onClick(View view) {
        Section1Activity.onPrevClick();
    }
}

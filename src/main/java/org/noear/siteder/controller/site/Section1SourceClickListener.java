package org.noear.siteder.controller.site;

import android.view.View;

/**
 * Stateless shared instance; each click opens the section's web page, ignoring the view.
 */
final class Section1SourceClickListener implements View.OnClickListener {
    private static final Section1SourceClickListener instance = new Section1SourceClickListener();

    private Section1SourceClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public final void onClick(View view) {
        Section1Activity.onSrcClick();
    }
}

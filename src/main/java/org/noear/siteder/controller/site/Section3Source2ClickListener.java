/*
 * A click listener that passes every click to Section3Activity.onSrc2Click for the activity given
 * to create. The clicked view is not examined.
 */
package org.noear.siteder.controller.site;

import android.view.View;

final class Section3Source2ClickListener implements View.OnClickListener {
    private final Section3Activity activity;

    private Section3Source2ClickListener(Section3Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(Section3Activity activity) {
        return new Section3Source2ClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        Section3Activity.onSrc2Click(activity);
    }
}

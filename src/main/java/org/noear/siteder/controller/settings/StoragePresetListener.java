/*
 * Copies the clicked preset's text into the path field without saving it; the clicked view must be
 * a TextView.
 */
package org.noear.siteder.controller.settings;

import android.view.View;
import android.widget.TextView;

final class StoragePresetListener implements View.OnClickListener {
    final StorageFragment owner;

    StoragePresetListener(StorageFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.pathInput.setText(((TextView) view).getText());
    }
}

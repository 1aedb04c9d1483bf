/*
 * Pin button handler that creates a home-screen shortcut for the favorites title through
 * ShortcutUtil and shows a hint, unless that shortcut already exists.
 */
package org.noear.siteder.controller.fragment;

import android.view.View;

import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.utils.ShortcutUtil;

final class PinButtonListener implements View.OnClickListener {
    final LikedFragment owner;

    PinButtonListener(LikedFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Checking first keeps a second click from adding a duplicate shortcut; nothing happens if
        // one exists.
        if (!ShortcutUtil.exists(this.owner.activity, R.string.title_fav)) {
            ShortcutUtil.create(this.owner.activity, 101, R.string.title_fav, "");
            DialogHelper.showToast(R.string.hint_pin);
        }
    }
}

/*
 * Clear button handler that asks for confirmation and passes the user's answer to
 * FavoritesFragment.onClearConfirmed.
 */
package org.noear.siteder.controller.fragment;

import android.view.View;

import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;

final class ClearButtonListener implements View.OnClickListener {
    final LikedFragment owner;

    ClearButtonListener(LikedFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper.showConfirmDialog(owner.activity, R.string.dialog_txt_clear_fav, R.string.btn_ok, R.string.btn_cancel,
                confirmed -> FavoritesFragment.onClearConfirmed(owner, confirmed));
    }
}

/*
 * Click handler for the logo cache entry on the settings screen. It asks for confirmation, then
 * shows the loading text. About 100 ms later, through ThreadUtil, it clears the logo disk cache,
 * closes the popup and shows the deleted toast.
 */
package org.noear.siteder.controller.settings;

import android.view.View;

import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.utils.ThreadUtil;

/**
 * After confirmation, clears the logo image loader's disk cache behind a loading popup.
 */
final class DelLogoCacheListener implements View.OnClickListener {
    private final OtherSettingsBaseFragment owner;

    private DelLogoCacheListener(OtherSettingsBaseFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(OtherSettingsBaseFragment owner) {
        return new DelLogoCacheListener(owner);
    }

    @Override
    public final void onClick(View v) {
        DialogHelper.showConfirmDialog(owner.activity, R.string.dialog_txt_del_logo_cache, R.string.btn_ok, R.string.btn_cancel, did -> {
            if (did) {
                DialogHelper.showLoadingText(owner.activity, R.string.hint_do_del);
                // The clear, the dismiss and the toast run in one delayed block, so the popup
                // closes only after clearLogoCache returns.
                ThreadUtil.runDelayed(100, () -> {
                    ImageLoaderHelper.clearLogoCache();
                    DialogHelper.dismissPopup(owner.activity);
                    DialogHelper.showToast(R.string.state_del);
                });
            }
        });
    }
}

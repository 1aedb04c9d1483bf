/*
 * Handles the result of an add-in install. It closes the popup first, so it closes on success and
 * on failure. On code 1 it passes the result to the caller's callback and refreshes the theme. It
 * then either shows a hint toast or publishes an On_Addin_Add event, depending on showInstallHint.
 * Any other code shows a download error toast.
 */
package org.noear.siteder.dao;

import common.lib.callback.BiCallback;
import common.func.callback.Callback;
import org.noear.siteder.R;
import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.models.AddinInfo;
import org.noear.siteder.utils.EventBus;

final class AddinInstallCallback implements BiCallback<Integer, ActionResult>
{
    private final BaseActivity activity;
    private final Callback callback;
    private final boolean showInstallHint;

    AddinInstallCallback(BaseActivity activity, Callback callback, boolean showInstallHint)
    {
        this.activity = activity;
        this.callback = callback;
        this.showInstallHint = showInstallHint;
    }

    @Override
    public final void run(final Integer code, final ActionResult addin)
    {

        DialogHelper.dismissPopup(activity);
        if (code == 1)
        {
            callback.run(addin);

            ThemeManager.refresh();


            if (showInstallHint)
            {
                DialogHelper.showToast(R.string.hint_addin_install_more);
            }
            else
            {
                EventBus.publish("On_Addin_Add", new AddinInfo(addin));
            }
        }
        else
        {
            DialogHelper.showToast(R.string.error_down_addin);
        }
    }
}

/*
 * Handles the result of an add-in rights lookup. When rights are present it loads the add-in's
 * site and hands the install step whether the history count has reached the configured limit. When
 * they are absent it closes the loading popup and shows a no-right hint.
 */
package org.noear.siteder.dao;

import common.func.callback.Callback;

import org.noear.siteder.R;
import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.models.AddinInfo;

final class AddinRightCallback implements Callback<AddinInfo> {
    AddinRightCallback(final BaseActivity activity, final Callback<ActionResult> listener) {
        this.activity = activity;
        callback = listener;
    }

    @Override
    public final void run(final AddinInfo right) {
        // A null AddinInfo means no right was granted, and the stored listener is never called on
        // that path.
        if (null != right) {
            boolean atLimit;
            // atLimit becomes true once the history count reaches AppConfig.limit(). The loader
            // gets its negation and the install callback gets atLimit itself.
            if (HistoryDao.count() >= AppConfig.limit()) {
                atLimit = true;
            } else {
                atLimit = false;
            }
            SiteLoader.load(right.url, !atLimit, new AddinInstallCallback(activity, callback, atLimit));
            return;
        }
        DialogHelper.dismissPopup(activity);
        DialogHelper.showToast(R.string.hint_addin_no_right);
    }

    private final BaseActivity activity;
    private final Callback<ActionResult> callback;
}

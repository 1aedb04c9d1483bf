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
        // A null right closes the loading popup and shows a hint instead of loading.
        if (null != right) {
            boolean ok;
            // ok becomes true once the history count reaches AppConfig.limit(). The loader gets
            // its negation and the install callback gets ok itself.
            if (HistoryDao.count() >= AppConfig.limit()) {
                ok = true;
            } else {
                ok = false;
            }
            SiteLoader.load(right.url, !ok, new AddinInstallCallback(activity, callback, ok));
            return;
        }
        DialogHelper.dismissPopup(activity);
        DialogHelper.showToast(R.string.hint_addin_no_right);
    }

    private final BaseActivity activity;
    private final Callback<ActionResult> callback;
}

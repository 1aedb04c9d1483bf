/*
 * Result handler for SiteLoader.load in Navigator.openLink. On code 1 it opens the loaded source's
 * home in the same activity, then refreshes ThemeManager; any other code does nothing.
 */
package org.noear.siteder;

import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.entity.ActionResult;

final class SiteOpenCallback implements common.lib.callback.BiCallback<Integer, ActionResult> {
    private final BaseActivity controller;

    SiteOpenCallback(BaseActivity activity) {
        controller = activity;
    }


    @Override
    public final void run(Integer code, ActionResult source) {
        // Comparing with 1 unboxes code, so a null code throws.
        if (code == 1) {
            Navigator.open(controller, source.title, source.url);

            ThemeManager.refresh();
        }
    }
}

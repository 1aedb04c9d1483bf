package org.noear.siteder;

import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.entity.ActionResult;

final class ControllerCallback implements common.lib.callback.BiCallback {
    private final BaseActivity controller;

    ControllerCallback(BaseActivity baseController) {
        controller = baseController;
    }


    @Override
    public final void run(Object what, Object action) {
        BaseActivity baseController = controller;
        int _what = (Integer) what;
        ActionResult action2 = (ActionResult) action;

        if (_what == 1) {
            Navigator.open(baseController, action2.title, action2.url);

            ThemeManager.refresh();
        }
    }
}

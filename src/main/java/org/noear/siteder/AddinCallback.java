package org.noear.siteder;

import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.utils.EventBus;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.models.AddinInfo;

public final class AddinCallback implements common.lib.callback.BiCallback {
    private final BaseFragment controller;

    public AddinCallback(BaseFragment baseController) {
        controller = baseController;
    }


    @Override
    public final void run(Object what, Object action) {
        BaseFragment baseController = controller;
        int _what = (Integer) what;
        ActionResult action2 = (ActionResult) action;

        if (_what == 1) {
            HistoryDao.add(
                    action2.id,
                    action2.title,
                    action2.url,
                    action2.extra);

            //执行事件
            EventBus.post("On_Addin_Add", new Object[]{new AddinInfo(action2)});

            Navigator.open(baseController, action2.title, action2.url);

            ThemeManager.refresh();
        }
    }
}

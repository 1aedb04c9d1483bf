/*
 * Handles the result of an add-in action. On success code 1 it records the action in history,
 * announces it on the event bus, opens its page from the given fragment and refreshes the theme.
 */
package org.noear.siteder;

import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.utils.EventBus;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.models.AddinInfo;

public final class AddinCallback implements common.lib.callback.BiCallback<Integer, ActionResult> {
    private final BaseFragment controller;

    public AddinCallback(BaseFragment fragment) {
        controller = fragment;
    }


    @Override
    public final void run(Integer code, ActionResult source) {
        // Any code other than 1 is ignored. The code must be non-null, because comparing it with 1
        // unboxes it.
        if (code == 1) {
            HistoryDao.add(
                    source.id,
                    source.title,
                    source.url,
                    source.extra);

            //执行事件
            EventBus.post("On_Addin_Add", new Object[]{new AddinInfo(source)});

            Navigator.open(controller, source.title, source.url);

            ThemeManager.refresh();
        }
    }
}

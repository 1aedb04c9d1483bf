/*
 * Shared callback for the picture-line switch: it stores the boolean as "showPicLine" and posts
 * "list_line_change" with the same value.
 */
package org.noear.siteder.controller.site;

import common.func.callback.Callback;
import common.core.prefs.PrefsStore;
import org.noear.siteder.utils.EventBus;

final class ShowLineCallback implements Callback {
    private static final ShowLineCallback INSTANCE = new ShowLineCallback();

    private ShowLineCallback() {
    }

    public static Callback getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run(Object item) {
        // item must be a Boolean; null or any other type throws on the cast.
        boolean value = (boolean) item;
        //设置值
        PrefsStore.put("showPicLine", value);
        EventBus.post("list_line_change", value);
    }
}

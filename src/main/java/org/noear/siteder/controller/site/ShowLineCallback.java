package org.noear.siteder.controller.site;

import common.core.callback.ValueCallback;
import common.core.prefs.PrefsStore;
import org.noear.siteder.event.EventBus;

final class ShowLineCallback implements ValueCallback {
    private static final ShowLineCallback INSTANCE = new ShowLineCallback();

    private ShowLineCallback() {
    }

    public static ValueCallback getInstance() {
        return INSTANCE;
    }

    /**
     * Stores before posting, so anything reacting to "list_line_change" and reading the preference
     * sees the new value.
     */
    @Override
    public final void onValue(Object item) {
        boolean value = (boolean) item;
        //设置值
        PrefsStore.put("showPicLine", value);
        EventBus.post("list_line_change", value);
    }
}

package org.noear.siteder.controller.site;

import common.core.callback.ValueCallback;
import common.core.prefs.PrefsStore;

final class ShowTitleCallback implements ValueCallback {
    private static final ShowTitleCallback INSTANCE = new ShowTitleCallback();

    private ShowTitleCallback() {
    }

    public static ValueCallback getInstance() {
        return INSTANCE;
    }

    /**
     * The switch delivers a Boolean. The value is only stored; unlike the line switch, no event is
     * posted.
     */
    @Override
    public final void onValue(Object item) {
        boolean value = (boolean) item;
        PrefsStore.put("showTitle", value);
    }
}

/*
 * Shared callback for the show-title switch that stores the switch state as preference
 * "showTitle".
 */
package org.noear.siteder.controller.site;

import common.func.callback.Callback;
import common.core.prefs.PrefsStore;

final class ShowTitleCallback implements Callback {
    private static final ShowTitleCallback INSTANCE = new ShowTitleCallback();

    private ShowTitleCallback() {
    }

    public static Callback getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run(Object item) {
        // The cast throws when item is null or not a Boolean.
        boolean value = (boolean) item;
        PrefsStore.put("showTitle", value);
    }
}

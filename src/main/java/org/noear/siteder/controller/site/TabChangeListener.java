package org.noear.siteder.controller.site;

import common.lib.callback.BiCallback;
import org.noear.siteder.widget.PageView;

final class TabChangeListener implements BiCallback {
    private final SearchTabsFragment owner;

    TabChangeListener(SearchTabsFragment owner) {
        this.owner = owner;
    }

    /**
     * Only the second value is used. It must be a PageView whose view is a TextView.
     */
    @Override
    public final void run(Object first, Object second) {
        owner.onTabChange((PageView) second);
    }
}

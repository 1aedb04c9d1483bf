package org.noear.siteder.controller.site;

import common.core.callback.PairCallback;
import org.noear.siteder.widget.TabHolder;

final class TabChangeListener implements PairCallback {
    private final SearchTabsFragment owner;

    TabChangeListener(SearchTabsFragment owner) {
        this.owner = owner;
    }

    /**
     * Only the second value is used. It must be a TabHolder whose title is a TextView.
     */
    @Override
    public final void onPair(Object first, Object second) {
        owner.onTabChange((TabHolder) second);
    }
}

package org.noear.siteder.controller.fragment;

import common.event.callback.EventHandler;

import org.noear.siteder.widget.TabCell;

/**
 * Forwards pager selection events. item must be a TabCell, and its label is restyled as the
 * selected tab.
 */
final class PagerItemListener implements EventHandler {
   private final FavoritesFragment fragment;

   PagerItemListener(FavoritesFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onEvent(Object sender, Object item) {
      FavoritesFragment.onTabSelected(this.fragment, (TabCell) item);
   }
}

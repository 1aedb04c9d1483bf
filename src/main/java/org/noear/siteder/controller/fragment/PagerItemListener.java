package org.noear.siteder.controller.fragment;

import common.lib.callback.BiCallback;

import org.noear.siteder.widget.PageView;

/**
 * Forwards pager selection events. item must be a TabCell, and its label is restyled as the
 * selected tab.
 */
final class PagerItemListener implements BiCallback {
   private final FavoritesFragment fragment;

   PagerItemListener(FavoritesFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run(Object sender, Object item) {
      FavoritesFragment.onTabSelected(this.fragment, (PageView) item);
   }
}

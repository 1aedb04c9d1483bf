package org.noear.siteder.controller.fragment;

import common.lib.callback.BiCallback;

import org.noear.siteder.widget.PageView;

/**
 * Forwards pager selection events. item must be a PageView whose tab is a TextView, and that tab
 * is restyled as the selected one.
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

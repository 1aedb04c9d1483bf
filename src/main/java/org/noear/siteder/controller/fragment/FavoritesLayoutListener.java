/*
 * Recomputes the column count of the four favorites grids on every layout change of the view it is
 * attached to, so resizing or rotation keeps one column per 320dp.
 */
package org.noear.siteder.controller.fragment;

import android.view.View;

final class FavoritesLayoutListener implements View.OnLayoutChangeListener {
   private final FavoritesFragment fragment;

   private FavoritesLayoutListener(FavoritesFragment fragment) {
      this.fragment = fragment;
   }

   public static View.OnLayoutChangeListener create(FavoritesFragment fragment) {
      return new FavoritesLayoutListener(fragment);
   }

   @Override
   public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      FavoritesFragment.updateColumns(this.fragment);
   }
}

/*
 * Recomputes the history grid's column count on each layout change of the view it is attached to,
 * keeping one column per 320dp of that view's width.
 */
package org.noear.siteder.controller.fragment;

import android.view.View;

final class HistoryLayoutListener implements View.OnLayoutChangeListener {
   private final HistoryFragment fragment;

   private HistoryLayoutListener(HistoryFragment fragment) {
      this.fragment = fragment;
   }

   public static View.OnLayoutChangeListener create(HistoryFragment fragment) {
      return new HistoryLayoutListener(fragment);
   }

   @Override
   public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      HistoryFragment.updateColumns(this.fragment);
   }
}

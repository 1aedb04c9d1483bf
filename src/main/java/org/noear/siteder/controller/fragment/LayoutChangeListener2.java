package org.noear.siteder.controller.fragment;

import android.view.View;

/**
 * Runs whenever the fragment's root view is laid out again, so the column count follows its
 * current width.
 */
final class LayoutChangeListener2 implements View.OnLayoutChangeListener {
   private final HistoryFragment fragment;

   private LayoutChangeListener2(HistoryFragment fragment) {
      this.fragment = fragment;
   }

   public static View.OnLayoutChangeListener create(HistoryFragment fragment) {
      return new LayoutChangeListener2(fragment);
   }

   @Override
   public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      HistoryFragment.updateColumns(this.fragment);
   }
}

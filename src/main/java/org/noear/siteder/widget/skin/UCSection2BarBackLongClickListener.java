package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Long-click handler that leaves the reader as Back does and returns true, so the
 * long press is consumed.
 */
final class UCSection2BarBackLongClickListener implements View.OnLongClickListener {
  private final UCSection2Bar bar;
  
  private UCSection2BarBackLongClickListener(UCSection2Bar bar) {
    this.bar = bar;
  }
  
  public static View.OnLongClickListener create(UCSection2Bar bar) {
    return new UCSection2BarBackLongClickListener(bar);
  }
  
  public final boolean onLongClick(View view) {
    return this.bar.goBack();
  }
}

package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Long-click handler that leaves the reader as Back does and returns true, so the
 * long press is consumed.
 */
final class UCSection1BarBackLongClickListener implements View.OnLongClickListener {
  private final UCSection1Bar bar;
  
  private UCSection1BarBackLongClickListener(UCSection1Bar bar) {
    this.bar = bar;
  }
  
  public static View.OnLongClickListener create(UCSection1Bar bar) {
    return new UCSection1BarBackLongClickListener(bar);
  }
  
  public final boolean onLongClick(View view) {
    return this.bar.goBack();
  }
}

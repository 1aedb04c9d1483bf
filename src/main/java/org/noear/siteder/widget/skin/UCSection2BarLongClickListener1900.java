package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Long-click handler that returns UCSection2Bar.access$1900's result, which decides whether the
 * long press is consumed.
 */
final class UCSection2BarLongClickListener1900 implements View.OnLongClickListener {
  private final UCSection2Bar bar;
  
  private UCSection2BarLongClickListener1900(UCSection2Bar bar) {
    this.bar = bar;
  }
  
  public static View.OnLongClickListener create(UCSection2Bar bar) {
    return new UCSection2BarLongClickListener1900(bar);
  }
  
  public final boolean onLongClick(View view) {
    return this.bar.goBack();
  }
}

package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Long-click handler that returns UCSection1Bar.access$2500's result, which decides whether the
 * long press is consumed.
 */
final class UCSection1BarLongClickListener2500 implements View.OnLongClickListener {
  private final UCSection1Bar bar;
  
  private UCSection1BarLongClickListener2500(UCSection1Bar bar) {
    this.bar = bar;
  }
  
  public static View.OnLongClickListener create(UCSection1Bar bar) {
    return new UCSection1BarLongClickListener2500(bar);
  }
  
  public final boolean onLongClick(View view) {
    return this.bar.goBack();
  }
}

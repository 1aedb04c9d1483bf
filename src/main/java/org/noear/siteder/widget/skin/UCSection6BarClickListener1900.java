package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that forwards every click to UCSection6Bar.access$1900 for the bar passed to
 * create.
 */
final class UCSection6BarClickListener1900 implements View.OnClickListener {
  private final UCSection6Bar bar;
  
  private UCSection6BarClickListener1900(UCSection6Bar bar){this.bar = bar;}
  
  public static View.OnClickListener create(UCSection6Bar bar) { return new UCSection6BarClickListener1900(bar); }


  public final void onClick(View view) {
    this.bar.showSource();
  }
}

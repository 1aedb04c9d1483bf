package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that forwards every click to UCSection2Bar.access$3700 for the bar passed to
 * create.
 */
final class UCSection2BarClickListener3700
  implements View.OnClickListener
{
  private final UCSection2Bar bar;
  
  private UCSection2BarClickListener3700(UCSection2Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection2Bar bar)
  {
    return new UCSection2BarClickListener3700(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.selectTheme(2);
  }
}

package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that forwards every click to UCSection2Bar.access$2800 for the bar passed to
 * create.
 */
final class UCSection2BarClickListener2800
  implements View.OnClickListener
{
  private final UCSection2Bar bar;
  
  private UCSection2BarClickListener2800(UCSection2Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection2Bar bar)
  {
    return new UCSection2BarClickListener2800(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.moveSection(1);
  }
}

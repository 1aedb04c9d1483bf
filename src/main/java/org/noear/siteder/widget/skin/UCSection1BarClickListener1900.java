package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that forwards every click to UCSection1Bar.access$1900 for the bar passed to
 * create.
 */
final class UCSection1BarClickListener1900
  implements View.OnClickListener
{
  private final UCSection1Bar bar;
  
  private UCSection1BarClickListener1900(UCSection1Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection1Bar bar)
  {
    return new UCSection1BarClickListener1900(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.switchOrientation();
  }
}

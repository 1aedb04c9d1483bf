package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that forwards every click to UCSection1Bar.access$2600 for the bar passed to
 * create.
 */
final class UCSection1BarClickListener2600
  implements View.OnClickListener
{
  private final UCSection1Bar bar;
  
  private UCSection1BarClickListener2600(UCSection1Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection1Bar bar)
  {
    return new UCSection1BarClickListener2600(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.showSource();
  }
}

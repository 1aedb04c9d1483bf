package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that forwards every click to UCSection6Bar.access$3200 for the bar passed to
 * create.
 */
final class UCSection6BarClickListener3200
  implements View.OnClickListener
{
  private final UCSection6Bar bar;
  
  private UCSection6BarClickListener3200(UCSection6Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection6Bar bar)
  {
    return new UCSection6BarClickListener3200(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.marginSubButton.callOnClick();
  }
}

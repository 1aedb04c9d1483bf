package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that presses the margin add button for the bar passed to
 * create.
 */
final class UCSection6BarMarginAddClickListener
  implements View.OnClickListener
{
  private final UCSection6Bar bar;
  
  private UCSection6BarMarginAddClickListener(UCSection6Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection6Bar bar)
  {
    return new UCSection6BarMarginAddClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.marginAddButton.callOnClick();
  }
}

package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that presses the margin subtract button for the bar passed to
 * create.
 */
final class UCSection6BarMarginSubClickListener
  implements View.OnClickListener
{
  private final UCSection6Bar bar;
  
  private UCSection6BarMarginSubClickListener(UCSection6Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection6Bar bar)
  {
    return new UCSection6BarMarginSubClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.marginSubButton.callOnClick();
  }
}

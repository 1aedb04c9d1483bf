package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that presses the margin subtract button for the bar passed to
 * create.
 */
final class UCSection2BarMarginSubClickListener
  implements View.OnClickListener
{
  private final UCSection2Bar bar;
  
  private UCSection2BarMarginSubClickListener(UCSection2Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection2Bar bar)
  {
    return new UCSection2BarMarginSubClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.marginSubButton.callOnClick();
  }
}

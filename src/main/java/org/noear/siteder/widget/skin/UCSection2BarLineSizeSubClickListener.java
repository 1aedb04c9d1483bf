package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that presses the line-spacing subtract button for the bar passed to
 * create.
 */
final class UCSection2BarLineSizeSubClickListener
  implements View.OnClickListener
{
  private final UCSection2Bar bar;
  
  private UCSection2BarLineSizeSubClickListener(UCSection2Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection2Bar bar)
  {
    return new UCSection2BarLineSizeSubClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.lineSizeSubButton.callOnClick();
  }
}

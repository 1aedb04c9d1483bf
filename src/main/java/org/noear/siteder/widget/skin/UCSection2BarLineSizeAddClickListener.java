package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that presses the line-spacing add button for the bar passed to
 * create.
 */
final class UCSection2BarLineSizeAddClickListener
  implements View.OnClickListener
{
  private final UCSection2Bar bar;
  
  private UCSection2BarLineSizeAddClickListener(UCSection2Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection2Bar bar)
  {
    return new UCSection2BarLineSizeAddClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.lineSizeAddButton.callOnClick();
  }
}

package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that presses the line-spacing subtract button for the bar passed to
 * create.
 */
final class UCSection6BarLineSizeSubClickListener
  implements View.OnClickListener
{
  private final UCSection6Bar bar;
  
  private UCSection6BarLineSizeSubClickListener(UCSection6Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection6Bar bar)
  {
    return new UCSection6BarLineSizeSubClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.lineSizeSubButton.callOnClick();
  }
}

package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that presses the line-spacing add button for the bar passed to
 * create.
 */
final class UCSection6BarLineSizeAddClickListener
  implements View.OnClickListener
{
  private final UCSection6Bar bar;
  
  private UCSection6BarLineSizeAddClickListener(UCSection6Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection6Bar bar)
  {
    return new UCSection6BarLineSizeAddClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.lineSizeAddButton.callOnClick();
  }
}

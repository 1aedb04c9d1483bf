package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that presses the text-size subtract button for the bar passed to
 * create.
 */
final class UCSection2BarTextSizeSubClickListener
  implements View.OnClickListener
{
  private final UCSection2Bar bar;
  
  private UCSection2BarTextSizeSubClickListener(UCSection2Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection2Bar bar)
  {
    return new UCSection2BarTextSizeSubClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.textSizeSubButton.callOnClick();
  }
}

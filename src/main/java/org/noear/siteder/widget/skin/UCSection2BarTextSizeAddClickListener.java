package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that presses the text-size add button for the bar passed to
 * create.
 */
final class UCSection2BarTextSizeAddClickListener
  implements View.OnClickListener
{
  private final UCSection2Bar bar;
  
  private UCSection2BarTextSizeAddClickListener(UCSection2Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection2Bar bar)
  {
    return new UCSection2BarTextSizeAddClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.textSizeAddButton.callOnClick();
  }
}

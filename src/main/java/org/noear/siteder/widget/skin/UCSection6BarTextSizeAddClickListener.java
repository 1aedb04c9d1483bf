package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that presses the text-size add button for the bar passed to
 * create.
 */
final class UCSection6BarTextSizeAddClickListener
  implements View.OnClickListener
{
  private final UCSection6Bar bar;
  
  private UCSection6BarTextSizeAddClickListener(UCSection6Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection6Bar bar)
  {
    return new UCSection6BarTextSizeAddClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.textSizeAddButton.callOnClick();
  }
}

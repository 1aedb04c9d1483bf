package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that picks theme 0, the app theme's colours, for the bar passed to
 * create.
 */
final class UCSection2BarAppThemeClickListener
  implements View.OnClickListener
{
  private final UCSection2Bar bar;
  
  private UCSection2BarAppThemeClickListener(UCSection2Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection2Bar bar)
  {
    return new UCSection2BarAppThemeClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.selectTheme(0);
  }
}

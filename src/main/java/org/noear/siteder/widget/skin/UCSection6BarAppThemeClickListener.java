package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that picks theme 0, the app theme's colours, for the bar passed to
 * create.
 */
final class UCSection6BarAppThemeClickListener
  implements View.OnClickListener
{
  private final UCSection6Bar bar;
  
  private UCSection6BarAppThemeClickListener(UCSection6Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection6Bar bar)
  {
    return new UCSection6BarAppThemeClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.selectTheme(0);
  }
}

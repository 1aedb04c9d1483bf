package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that picks theme 2, gray text on dark brown, for the bar passed to
 * create.
 */
final class UCSection2BarDarkThemeClickListener
  implements View.OnClickListener
{
  private final UCSection2Bar bar;
  
  private UCSection2BarDarkThemeClickListener(UCSection2Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection2Bar bar)
  {
    return new UCSection2BarDarkThemeClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.selectTheme(2);
  }
}

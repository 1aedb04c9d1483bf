package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that picks theme 2, gray text on dark brown, for the bar passed to
 * create.
 */
final class UCSection6BarDarkThemeClickListener
  implements View.OnClickListener
{
  private final UCSection6Bar bar;
  
  private UCSection6BarDarkThemeClickListener(UCSection6Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection6Bar bar)
  {
    return new UCSection6BarDarkThemeClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.selectTheme(2);
  }
}

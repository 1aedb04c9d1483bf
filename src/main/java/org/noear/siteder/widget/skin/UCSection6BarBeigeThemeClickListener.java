package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that picks theme 1, brown text on beige, for the bar passed to
 * create.
 */
final class UCSection6BarBeigeThemeClickListener
  implements View.OnClickListener
{
  private final UCSection6Bar bar;
  
  private UCSection6BarBeigeThemeClickListener(UCSection6Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection6Bar bar)
  {
    return new UCSection6BarBeigeThemeClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.selectTheme(1);
  }
}

package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that picks theme 1, brown text on beige, for the bar passed to
 * create.
 */
final class UCSection2BarBeigeThemeClickListener
  implements View.OnClickListener
{
  private final UCSection2Bar bar;
  
  private UCSection2BarBeigeThemeClickListener(UCSection2Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection2Bar bar)
  {
    return new UCSection2BarBeigeThemeClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.selectTheme(1);
  }
}

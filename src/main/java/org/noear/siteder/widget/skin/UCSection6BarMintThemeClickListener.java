package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that picks theme 3, charcoal text on mint, for the bar passed to
 * create.
 */
final class UCSection6BarMintThemeClickListener
  implements View.OnClickListener
{
  private final UCSection6Bar bar;
  
  private UCSection6BarMintThemeClickListener(UCSection6Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection6Bar bar)
  {
    return new UCSection6BarMintThemeClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.selectTheme(3);
  }
}

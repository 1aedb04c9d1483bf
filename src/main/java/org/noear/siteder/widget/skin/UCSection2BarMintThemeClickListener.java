package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that picks theme 3, charcoal text on mint, for the bar passed to
 * create.
 */
final class UCSection2BarMintThemeClickListener
  implements View.OnClickListener
{
  private final UCSection2Bar bar;
  
  private UCSection2BarMintThemeClickListener(UCSection2Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection2Bar bar)
  {
    return new UCSection2BarMintThemeClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.selectTheme(3);
  }
}

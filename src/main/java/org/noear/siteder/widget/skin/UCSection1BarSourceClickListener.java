package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that opens the current section's web page for the bar passed to
 * create.
 */
final class UCSection1BarSourceClickListener
  implements View.OnClickListener
{
  private final UCSection1Bar bar;
  
  private UCSection1BarSourceClickListener(UCSection1Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection1Bar bar)
  {
    return new UCSection1BarSourceClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.showSource();
  }
}

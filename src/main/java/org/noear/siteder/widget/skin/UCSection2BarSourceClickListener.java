package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that opens the current section's web page for the bar passed to
 * create.
 */
final class UCSection2BarSourceClickListener
  implements View.OnClickListener
{
  private final UCSection2Bar bar;
  
  private UCSection2BarSourceClickListener(UCSection2Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection2Bar bar)
  {
    return new UCSection2BarSourceClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.showSource();
  }
}

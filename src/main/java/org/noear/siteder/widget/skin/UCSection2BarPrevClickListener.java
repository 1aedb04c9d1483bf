package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that moves to the previous section (step +1) for the bar passed to
 * create.
 */
final class UCSection2BarPrevClickListener
  implements View.OnClickListener
{
  private final UCSection2Bar bar;
  
  private UCSection2BarPrevClickListener(UCSection2Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection2Bar bar)
  {
    return new UCSection2BarPrevClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.moveSection(1);
  }
}

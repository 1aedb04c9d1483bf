package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that swaps the settings panel and the paging panel for the bar passed to
 * create.
 */
final class UCSection2BarSetPanelClickListener
  implements View.OnClickListener
{
  private final UCSection2Bar bar;
  
  private UCSection2BarSetPanelClickListener(UCSection2Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection2Bar bar)
  {
    return new UCSection2BarSetPanelClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.toggleSetPanel();
  }
}

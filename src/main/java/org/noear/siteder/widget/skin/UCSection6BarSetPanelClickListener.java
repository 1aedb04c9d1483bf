package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that swaps the settings panel and the button panel for the bar passed to
 * create.
 */
final class UCSection6BarSetPanelClickListener
  implements View.OnClickListener
{
  private final UCSection6Bar bar;
  
  private UCSection6BarSetPanelClickListener(UCSection6Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection6Bar bar)
  {
    return new UCSection6BarSetPanelClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.toggleSetPanel();
  }
}

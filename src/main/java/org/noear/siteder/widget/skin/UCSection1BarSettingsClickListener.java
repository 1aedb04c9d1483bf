package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that opens the reader's settings page for the bar passed to
 * create.
 */
final class UCSection1BarSettingsClickListener
  implements View.OnClickListener
{
  private final UCSection1Bar bar;
  
  private UCSection1BarSettingsClickListener(UCSection1Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection1Bar bar)
  {
    return new UCSection1BarSettingsClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.showSettings();
  }
}

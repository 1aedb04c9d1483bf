package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that switches the reader between portrait and landscape for the bar passed to
 * create.
 */
final class UCSection1BarOrientationClickListener
  implements View.OnClickListener
{
  private final UCSection1Bar bar;
  
  private UCSection1BarOrientationClickListener(UCSection1Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection1Bar bar)
  {
    return new UCSection1BarOrientationClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.switchOrientation();
  }
}

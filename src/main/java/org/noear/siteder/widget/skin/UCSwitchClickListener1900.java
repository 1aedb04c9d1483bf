package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that forwards every click to UCSwitch.access$1900 for the switch passed to create.
 */
final class UCSwitchClickListener1900 implements View.OnClickListener {
  private final UCSwitch bar;
  
  private UCSwitchClickListener1900(UCSwitch ucSwitch) { this.bar = ucSwitch; }
  
  public static View.OnClickListener create(UCSwitch ucSwitch) {
    return new UCSwitchClickListener1900(ucSwitch);
  }
  
  public final void onClick(View view) {
    this.bar.toggle();
  }
}

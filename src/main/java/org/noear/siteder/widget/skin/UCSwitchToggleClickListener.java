package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that turns the switch passed to create on or off and tells its listener.
 */
final class UCSwitchToggleClickListener implements View.OnClickListener {
  private final UCSwitch ucSwitch;
  
  private UCSwitchToggleClickListener(UCSwitch ucSwitch) { this.ucSwitch = ucSwitch; }
  
  public static View.OnClickListener create(UCSwitch ucSwitch) {
    return new UCSwitchToggleClickListener(ucSwitch);
  }
  
  public final void onClick(View view) {
    this.ucSwitch.toggle();
  }
}

package org.noear.siteder.widget.skin;

import android.widget.CompoundButton;

/**
 * Stores the checked state as useSysLight and refreshes the bar; also fires when setChecked changes
 * the state from code.
 */
final class UCLightBarCheckedListener implements CompoundButton.OnCheckedChangeListener {
  private final UCLightBar bar;
  
  private UCLightBarCheckedListener(UCLightBar bar) {
    this.bar = bar;
  }
  
  public static CompoundButton.OnCheckedChangeListener create(UCLightBar bar) {
    return new UCLightBarCheckedListener(bar);
  }
  
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    common.core.prefs.PrefsStore.putBoolean("useSysLight", isChecked); this.bar.refresh();
  }
}

package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler forwarding every click to UCAudioBar.access$1900 for the bar passed to create.
 */
final class UCAudioBarClickListener1900 implements View.OnClickListener {
  private final UCAudioBar bar;
  
  private UCAudioBarClickListener1900(UCAudioBar bar){this.bar = bar;}

  public static View.OnClickListener create(UCAudioBar bar) {
    return new UCAudioBarClickListener1900(bar);
  }

  public final void onClick(View view) {
    this.bar.playButton.callOnClick();
  }
}

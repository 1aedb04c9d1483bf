package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that presses the play button of the bar passed to create: play pauses or resumes.
 */
final class UCAudioBarPlayPauseClickListener implements View.OnClickListener {
  private final UCAudioBar bar;
  
  private UCAudioBarPlayPauseClickListener(UCAudioBar bar){this.bar = bar;}

  public static View.OnClickListener create(UCAudioBar bar) {
    return new UCAudioBarPlayPauseClickListener(bar);
  }

  public final void onClick(View view) {
    this.bar.playButton.callOnClick();
  }
}

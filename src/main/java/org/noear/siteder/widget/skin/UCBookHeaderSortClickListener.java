package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that flips the order of the section list for the header passed to
 * create; the clicked view is ignored.
 */
public final class UCBookHeaderSortClickListener implements View.OnClickListener {
  private final UCBookHeader header;
  
  private UCBookHeaderSortClickListener(UCBookHeader header) {
    this.header = header;
  }
  
  public static View.OnClickListener create(UCBookHeader header) {
    return new UCBookHeaderSortClickListener(header);
  }
  
  public final void onClick(View view) {
    UCBookHeader.toggleSort(this.header);
  }
}

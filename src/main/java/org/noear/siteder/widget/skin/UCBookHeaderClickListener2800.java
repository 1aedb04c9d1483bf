package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that forwards every click to UCBookHeader.access$2800 for the header passed to
 * create; the clicked view is ignored.
 */
public final class UCBookHeaderClickListener2800 implements View.OnClickListener {
  private final UCBookHeader header;
  
  private UCBookHeaderClickListener2800(UCBookHeader header) {
    this.header = header;
  }
  
  public static View.OnClickListener create(UCBookHeader boookHeader) {
    return new UCBookHeaderClickListener2800(boookHeader);
  }
  
  public final void onClick(View view) {
    UCBookHeader.toggleSort(this.header);
  }
}

package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that forwards every click to UCBookHeader.access$2500 for the header passed to
 * create; the clicked view is ignored.
 */
public final class UCBookHeaderClickListener2500 implements View.OnClickListener
{
  private final UCBookHeader header;
  
  private UCBookHeaderClickListener2500(UCBookHeader header)
  {
    this.header = header;
  }
  
  public static View.OnClickListener create(UCBookHeader boookHeader) {
    return new UCBookHeaderClickListener2500(boookHeader);
  }
  
  public final void onClick(View view) {
    UCBookHeader.searchAuthor(this.header);
  }
}

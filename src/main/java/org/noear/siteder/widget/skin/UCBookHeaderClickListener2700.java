package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that forwards every click to UCBookHeader.access$2700 for the header passed to
 * create; the clicked view is ignored.
 */
public final class UCBookHeaderClickListener2700
  implements View.OnClickListener
{
  private final UCBookHeader header;
  
  private UCBookHeaderClickListener2700(UCBookHeader header)
  {
    this.header = header;
  }
  
  public static View.OnClickListener create(UCBookHeader boookHeader)
  {
    return new UCBookHeaderClickListener2700(boookHeader);
  }
  
  public final void onClick(View view)
  {
    UCBookHeader.toggleLike(this.header);
  }
}

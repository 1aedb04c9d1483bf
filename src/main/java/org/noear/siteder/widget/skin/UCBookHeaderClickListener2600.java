package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that forwards every click to UCBookHeader.access$2600 for the header passed to
 * create; the clicked view is ignored.
 */
public final class UCBookHeaderClickListener2600
  implements View.OnClickListener
{
  private final UCBookHeader header;
  
  private UCBookHeaderClickListener2600(UCBookHeader header)
  {
    this.header = header;
  }
  
  public static View.OnClickListener create(UCBookHeader boookHeader)
  {
    return new UCBookHeaderClickListener2600(boookHeader);
  }
  
  public final void onClick(View view)
  {
    UCBookHeader.searchTitle(this.header);
  }
}

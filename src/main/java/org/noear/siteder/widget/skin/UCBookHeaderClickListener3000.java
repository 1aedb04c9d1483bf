package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that forwards every click to UCBookHeader.access$3000 for the header passed to
 * create; the clicked view is ignored.
 */
public final class UCBookHeaderClickListener3000
  implements View.OnClickListener
{
  private final UCBookHeader header;
  
  private UCBookHeaderClickListener3000(UCBookHeader header)
  {
    this.header = header;
  }
  
  public static View.OnClickListener create(UCBookHeader boookHeader)
  {
    return new UCBookHeaderClickListener3000(boookHeader);
  }
  
  public final void onClick(View view)
  {
    UCBookHeader.deleteAll(this.header);
  }
}

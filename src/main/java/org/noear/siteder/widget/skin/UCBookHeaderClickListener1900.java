package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that forwards every click to UCBookHeader.access$1900 for the header passed to
 * create; the clicked view is ignored.
 */
public final class UCBookHeaderClickListener1900
  implements View.OnClickListener
{
  private final UCBookHeader header;
  
  private UCBookHeaderClickListener1900(UCBookHeader header)
  {
    this.header = header;
  }
  
  public static View.OnClickListener create(UCBookHeader boookHeader)
  {
    return new UCBookHeaderClickListener1900(boookHeader);
  }
  
  public final void onClick(View view)
  {
    UCBookHeader.showIntro(this.header);
  }
}

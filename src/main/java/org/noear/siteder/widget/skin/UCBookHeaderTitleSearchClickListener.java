package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that searches all sources for the book's title for the header passed to
 * create; the clicked view is ignored.
 */
public final class UCBookHeaderTitleSearchClickListener
  implements View.OnClickListener
{
  private final UCBookHeader header;
  
  private UCBookHeaderTitleSearchClickListener(UCBookHeader header)
  {
    this.header = header;
  }
  
  public static View.OnClickListener create(UCBookHeader header)
  {
    return new UCBookHeaderTitleSearchClickListener(header);
  }
  
  public final void onClick(View view)
  {
    UCBookHeader.searchTitle(this.header);
  }
}

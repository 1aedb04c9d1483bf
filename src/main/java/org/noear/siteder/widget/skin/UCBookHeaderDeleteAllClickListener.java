package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that deletes the book's downloaded sections for the header passed to
 * create; the clicked view is ignored.
 */
public final class UCBookHeaderDeleteAllClickListener
  implements View.OnClickListener
{
  private final UCBookHeader header;
  
  private UCBookHeaderDeleteAllClickListener(UCBookHeader header)
  {
    this.header = header;
  }
  
  public static View.OnClickListener create(UCBookHeader header)
  {
    return new UCBookHeaderDeleteAllClickListener(header);
  }
  
  public final void onClick(View view)
  {
    UCBookHeader.deleteAll(this.header);
  }
}

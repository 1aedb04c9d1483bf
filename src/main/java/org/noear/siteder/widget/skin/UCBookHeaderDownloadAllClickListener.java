package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that queues the whole book for download for the header passed to
 * create; the clicked view is ignored.
 */
public final class UCBookHeaderDownloadAllClickListener
  implements View.OnClickListener
{
  private final UCBookHeader header;
  
  private UCBookHeaderDownloadAllClickListener(UCBookHeader header)
  {
    this.header = header;
  }
  
  public static View.OnClickListener create(UCBookHeader header)
  {
    return new UCBookHeaderDownloadAllClickListener(header);
  }
  
  public final void onClick(View view)
  {
    UCBookHeader.downloadAll(this.header);
  }
}

package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that likes or unlikes the book for the header passed to
 * create; the clicked view is ignored.
 */
public final class UCBookHeaderLikeClickListener
  implements View.OnClickListener
{
  private final UCBookHeader header;
  
  private UCBookHeaderLikeClickListener(UCBookHeader header)
  {
    this.header = header;
  }
  
  public static View.OnClickListener create(UCBookHeader header)
  {
    return new UCBookHeaderLikeClickListener(header);
  }
  
  public final void onClick(View view)
  {
    UCBookHeader.toggleLike(this.header);
  }
}

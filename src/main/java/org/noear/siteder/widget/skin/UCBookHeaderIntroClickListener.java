package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that shows the book's introduction in a dialog for the header passed to
 * create; the clicked view is ignored.
 */
public final class UCBookHeaderIntroClickListener
  implements View.OnClickListener
{
  private final UCBookHeader header;
  
  private UCBookHeaderIntroClickListener(UCBookHeader header)
  {
    this.header = header;
  }
  
  public static View.OnClickListener create(UCBookHeader header)
  {
    return new UCBookHeaderIntroClickListener(header);
  }
  
  public final void onClick(View view)
  {
    UCBookHeader.showIntro(this.header);
  }
}

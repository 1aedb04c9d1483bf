package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that searches for the book's author for the header passed to
 * create; the clicked view is ignored.
 */
public final class UCBookHeaderAuthorSearchClickListener implements View.OnClickListener
{
  private final UCBookHeader header;
  
  private UCBookHeaderAuthorSearchClickListener(UCBookHeader header)
  {
    this.header = header;
  }
  
  public static View.OnClickListener create(UCBookHeader header) {
    return new UCBookHeaderAuthorSearchClickListener(header);
  }
  
  public final void onClick(View view) {
    UCBookHeader.searchAuthor(this.header);
  }
}

package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that likes or unlikes the book for the bar passed to
 * create.
 */
final class UCSection6BarLikeClickListener
  implements View.OnClickListener
{
  private final UCSection6Bar bar;
  
  private UCSection6BarLikeClickListener(UCSection6Bar bar)
  {
    this.bar = bar;
  }
  
  public static View.OnClickListener create(UCSection6Bar bar)
  {
    return new UCSection6BarLikeClickListener(bar);
  }
  
  public final void onClick(View view)
  {
    this.bar.toggleLike();
  }
}

package org.noear.siteder.widget.skin;

import android.view.View;

/**
 * Click handler that opens the book's web page for the bar passed to
 * create.
 */
final class UCSection6BarSourceClickListener implements View.OnClickListener {
  private final UCSection6Bar bar;
  
  private UCSection6BarSourceClickListener(UCSection6Bar bar){this.bar = bar;}
  
  public static View.OnClickListener create(UCSection6Bar bar) { return new UCSection6BarSourceClickListener(bar); }


  public final void onClick(View view) {
    this.bar.showSource();
  }
}

/*
 * Refresh button for WebMainFragment: it clears the web view cache, disk files included, then
 * reloads so the page is fetched again.
 */
package org.noear.siteder.controller.web;

import android.view.View;

final
class RefreshPageClickListener   implements  View.OnClickListener{
  final WebMainFragment owner;

  RefreshPageClickListener(WebMainFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    owner.webView.clearCache(true);
    owner.webView.reload();
  }
}

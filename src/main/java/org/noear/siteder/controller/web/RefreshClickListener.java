/*
 * Refresh button on the add-in login screen: it clears the web view cache, disk files included,
 * then reloads the current page.
 */
package org.noear.siteder.controller.web;

import android.view.View;

final
class RefreshClickListener implements
  View.OnClickListener{
  final WebAddinLoginFragment owner;

  RefreshClickListener(WebAddinLoginFragment owner) {
    this.owner = owner;
  }
  @Override
  public final void onClick(View view) {
    owner.webView.clearCache(true);
    owner.webView.reload();
  }
}

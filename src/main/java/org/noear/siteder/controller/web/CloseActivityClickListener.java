/*
 * Close-button handler for WebMainFragment: it drops the activity's backHandler and performs a
 * back press, leaving the page whatever its web history.
 */
package org.noear.siteder.controller.web;

import android.view.View;

final
class CloseActivityClickListener implements  View.OnClickListener{
  final WebMainFragment owner;

  CloseActivityClickListener(WebMainFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    owner.activity.backHandler = null;
    owner.activity.onBackPressed();
  }
}

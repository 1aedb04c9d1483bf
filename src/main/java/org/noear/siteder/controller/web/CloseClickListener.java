/*
 * Close-button handler for the add-in login screen; it hands the click straight to the fragment's
 * exitWeb method.
 */
package org.noear.siteder.controller.web;

import android.view.View;

final
class CloseClickListener  implements
  View.OnClickListener{
  final WebAddinLoginFragment owner;

  CloseClickListener(WebAddinLoginFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    owner.exitWeb();
  }
}

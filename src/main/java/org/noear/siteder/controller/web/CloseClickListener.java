package org.noear.siteder.controller.web;

import android.view.View;

final
class CloseClickListener  implements
  View.OnClickListener{
  final WebAddinLoginFragment fragmentTenant;

  CloseClickListener(WebAddinLoginFragment fragmentTenant) {
    this.fragmentTenant = fragmentTenant;
  }

  @Override
  public final void onClick(View view) {
    fragmentTenant.exitWeb();
  }
}

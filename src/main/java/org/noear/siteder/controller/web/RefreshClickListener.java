package org.noear.siteder.controller.web;

import android.view.View;

final
class RefreshClickListener implements
  View.OnClickListener{
  final WebAddinLoginFragment fragmentTenant;

  RefreshClickListener(WebAddinLoginFragment fragmentTenant) {
    this.fragmentTenant = fragmentTenant;
  }
  @Override
  public final void onClick(View view) {
    fragmentTenant.webView.clearCache(true);
    fragmentTenant.webView.reload();
  }
}

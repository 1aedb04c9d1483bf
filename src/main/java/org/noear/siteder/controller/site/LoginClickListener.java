/*
 * Click handler for the login button that forwards the tap to the fragment's sharePage.
 */
package org.noear.siteder.controller.site;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    final SiteMainFragmentImpl owner;

    LoginClickListener(SiteMainFragmentImpl fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        owner.sharePage();
    }
}

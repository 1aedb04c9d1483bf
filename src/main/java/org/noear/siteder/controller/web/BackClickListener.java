/*
 * Back-button handler that steps the web view back through its history, and leaves the page once
 * no history remains.
 */
package org.noear.siteder.controller.web;

import android.view.View;

final
class BackClickListener implements    View.OnClickListener{
    final WebMainFragment owner;

    BackClickListener(WebMainFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if(owner.webView.canGoBack()){
            owner.webView.goBack();
        }else{
            // Cleared before onBackPressed, as the fragment's own back handler does, so the press
            // is not handled by the web page again.
            owner.activity.backHandler = null;
            owner.activity.onBackPressed();
        }
    }
}

/*
 * Handles a click by asking the user to confirm deleting all cache, then hands the owner fragment
 * and the answer to CollectionPage.onClearConfirmed.
 */
package org.noear.siteder.controller.fragment;

import android.view.View;

import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;

final class ClearCacheListener implements View.OnClickListener {
   final DownloadFragment owner;
   ClearCacheListener(DownloadFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View v) {
      DialogHelper.showConfirmDialog(owner.activity, R.string.dialog_txt_del_all_cache, R.string.btn_ok, R.string.btn_cancel,
            confirmed -> CollectionPage.onClearConfirmed(owner, confirmed));
   }
}

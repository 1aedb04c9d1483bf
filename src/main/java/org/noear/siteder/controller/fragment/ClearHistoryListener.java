/*
 * Handles a click by asking the user to confirm clearing history; HistoryFragment.onClearConfirmed
 * then clears and reloads the grid only when the answer is true.
 */
package org.noear.siteder.controller.fragment;

import android.view.View;

import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;

final class ClearHistoryListener implements View.OnClickListener {
   final HistoryViewBinder fragment;

   ClearHistoryListener(HistoryViewBinder fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      DialogHelper.showConfirmDialog(fragment.activity, R.string.dialog_txt_clear, R.string.btn_ok, R.string.btn_cancel,
            confirmed -> HistoryFragment.onClearConfirmed(fragment, confirmed));
   }
}

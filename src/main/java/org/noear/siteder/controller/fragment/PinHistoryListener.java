/*
 * On click, adds a shortcut titled with the history title unless one already exists, and shows the
 * pin hint toast only when a shortcut was created.
 */
package org.noear.siteder.controller.fragment;

import android.view.View;

import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.utils.ShortcutUtil;

final class PinHistoryListener implements View.OnClickListener {
   final HistoryViewBinder fragment;

   PinHistoryListener(HistoryViewBinder fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      if (!ShortcutUtil.exists(fragment.activity, R.string.title_history)) {
         ShortcutUtil.create(fragment.activity, 102, R.string.title_history, "");
         DialogHelper.showToast(R.string.hint_pin);
      }

   }
}

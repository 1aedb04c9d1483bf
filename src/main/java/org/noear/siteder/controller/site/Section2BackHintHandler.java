/*
 * Handler that shows the back-hint toast for every message it receives, whatever the message
 * holds.
 */
package org.noear.siteder.controller.site;

import android.os.Handler;
import android.os.Message;

import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;

final class Section2BackHintHandler extends Handler {
    final Section2Activity activity;

    /**
     * The Handler base constructor binds it to the looper of the constructing thread.
     */
    Section2BackHintHandler(Section2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        DialogHelper.showToast(R.string.hint_addin_s_back);
    }
}

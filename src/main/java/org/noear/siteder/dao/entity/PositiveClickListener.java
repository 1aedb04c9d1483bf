/*
 * Positive-button handler for a dialog. It records the confirmation on the owning ActionResult,
 * dismisses the dialog, then reports true to the callback.
 */
package org.noear.siteder.dao.entity;

import android.content.DialogInterface;

import common.func.callback.Callback;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    private final ActionResult owner;
    private final Callback callback;

    private PositiveClickListener(ActionResult owner, Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static DialogInterface.OnClickListener create(ActionResult owner, Callback callback) {
        return new PositiveClickListener(owner, callback);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The flag is set before the callback runs, so the callback already sees confirmed as
        // true.
        owner.confirmed = true;

        dialog.dismiss();

        callback.run(true);
    }
}

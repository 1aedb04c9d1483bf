/*
 * Adapts a Callback<Boolean> into a dialog button listener that reports false on every click,
 * whatever dialog or button fired it.
 */
package org.noear.siteder.dao;

import android.content.DialogInterface;

import common.func.callback.Callback;

final class CancelClickListener implements DialogInterface.OnClickListener {
    private CancelClickListener(final Callback<Boolean> listener) {
        this.listener = listener;
    }

    public static DialogInterface.OnClickListener create(final Callback<Boolean> listener) {
        return new CancelClickListener(listener);
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        listener.run(false);
    }

    private final Callback<Boolean> listener;
}

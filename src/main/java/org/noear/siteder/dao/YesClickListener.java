/*
 * Adapts a Callback<Boolean> into a dialog button listener that reports true on every click,
 * whatever dialog or button fired it.
 */
package org.noear.siteder.dao;

import android.content.DialogInterface;

import common.func.callback.Callback;

final class YesClickListener implements DialogInterface.OnClickListener {
    private YesClickListener(final Callback<Boolean> listener) {
        this.listener = listener;
    }

    public static DialogInterface.OnClickListener create(final Callback<Boolean> listener) {
        return new YesClickListener(listener);
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        listener.run(true);
    }

    private final Callback<Boolean> listener;
}

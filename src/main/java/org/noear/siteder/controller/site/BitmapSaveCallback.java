/*
 * Singleton callback that casts the value it receives to a Bitmap and passes it to
 * Book6Activity.savePhoto. A value of any other type makes the cast throw ClassCastException.
 */
package org.noear.siteder.controller.site;

import android.graphics.Bitmap;

import common.func.callback.Callback;

final class BitmapSaveCallback implements Callback {
    private static final BitmapSaveCallback instance = new BitmapSaveCallback();

    private BitmapSaveCallback() {
    }

    public static Callback getInstance() {
        return instance;
    }

    @Override
    public final void run(Object result) {
        Book6Activity.savePhoto((Bitmap)result);
    }
}

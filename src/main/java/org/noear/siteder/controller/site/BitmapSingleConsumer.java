/*
 * A shared, stateless one-argument callback that passes its argument, cast to Bitmap, to
 * Section2Activity.saveBitmap.
 */
package org.noear.siteder.controller.site;

import android.graphics.Bitmap;

final class BitmapSingleConsumer implements common.func.callback.Callback {
    private static final BitmapSingleConsumer instance = new BitmapSingleConsumer();

    private BitmapSingleConsumer() {
    }

    public static common.func.callback.Callback getInstance() {
        return instance;
    }

    @Override
    public final void run(Object bitmap) {
        // An argument that is not a Bitmap throws ClassCastException before saveBitmap runs.
        Section2Activity.saveBitmap((Bitmap) bitmap);
    }
}

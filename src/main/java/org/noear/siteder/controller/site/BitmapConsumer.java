/*
 * A shared, stateless three-argument callback that hands its second argument to
 * Section2Activity.saveBitmap.
 */
package org.noear.siteder.controller.site;

import android.graphics.Bitmap;

final class BitmapConsumer implements common.func.callback.Callback3 {
    private static final BitmapConsumer instance = new BitmapConsumer();

    private BitmapConsumer() {
    }

    public static common.func.callback.Callback3 getInstance() {
        return instance;
    }

    @Override
    public final void run(Object first, Object bitmap, Object third) {
        // The first and third arguments are ignored, and a second argument that is not a Bitmap
        // fails the cast with ClassCastException.
        Section2Activity.saveBitmap((Bitmap) bitmap);
    }
}

package org.noear.siteder.controller.site;

import android.graphics.Bitmap;

/**
 * Holds no state, so one shared instance is reused.
 */
final class BitmapSingleConsumer implements c.a.b.b_2 {
    private static final BitmapSingleConsumer instance = new BitmapSingleConsumer();

    private BitmapSingleConsumer() {
    }

    public static c.a.b.b_2 getInstance() {
        return instance;
    }

    @Override
    public final void a(Object bitmap) {
        Section2Activity.access$1900((Bitmap) bitmap);
    }
}

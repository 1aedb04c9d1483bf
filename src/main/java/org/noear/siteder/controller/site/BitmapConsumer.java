package org.noear.siteder.controller.site;

import android.graphics.Bitmap;

/**
 * Holds no state, so one shared instance is reused by every caller.
 */
final class BitmapConsumer implements c.a.b.d_2 {
    private static final BitmapConsumer instance = new BitmapConsumer();

    private BitmapConsumer() {
    }

    public static c.a.b.d_2 getInstance() {
        return instance;
    }

    @Override
    public final void a(Object first, Object bitmap, Object third) {
        Section1FlowFragment.access$1900((Bitmap) bitmap);
    }
}

package org.noear.siteder.controller.site;

import android.graphics.Bitmap;

/**
 * Holds no state, so one shared instance serves every caller. The result is cast to Bitmap and
 * stored as the logo.
 */
final class CoverBitmapCallback implements c.a.b.b_2 {
    private static final CoverBitmapCallback INSTANCE = new CoverBitmapCallback();

    private CoverBitmapCallback() {
    }

    public static c.a.b.b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public final void a(Object p0) {
        Book4Activity.setLogoBitmap((Bitmap) p0);
    }
}

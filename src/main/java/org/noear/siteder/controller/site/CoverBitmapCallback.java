package org.noear.siteder.controller.site;

import android.graphics.Bitmap;

/**
 * Holds no state, so one shared instance serves every caller. The result is cast to Bitmap and
 * stored as the logo.
 */
final class CoverBitmapCallback implements common.func.callback.Callback {
    private static final CoverBitmapCallback INSTANCE = new CoverBitmapCallback();

    private CoverBitmapCallback() {
    }

    public static common.func.callback.Callback getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run(Object p0) {
        Book4Activity.onPhotoLoaded((Bitmap) p0);
    }
}

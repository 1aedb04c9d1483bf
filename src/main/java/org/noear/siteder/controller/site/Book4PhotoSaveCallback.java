package org.noear.siteder.controller.site;

import android.graphics.Bitmap;

/**
 * Holds no state, so one shared instance serves every caller. The result is cast to Bitmap and
 * saved to the gallery.
 */
final class Book4PhotoSaveCallback implements common.func.callback.Callback {
    private static final Book4PhotoSaveCallback INSTANCE = new Book4PhotoSaveCallback();

    private Book4PhotoSaveCallback() {
    }

    public static common.func.callback.Callback getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run(Object result) {
        Book4Activity.onPhotoLoaded((Bitmap) result);
    }
}

/*
 * Singleton callback that receives a loaded bitmap, saves it to the device gallery using the
 * application context, and confirms with a toast.
 */
package org.noear.siteder.controller.site;

import android.graphics.Bitmap;

import common.func.callback.Callback;
import org.noear.siteder.App;
import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.utils.BitmapUtils;

final class PhotoSaveCallback implements Callback {
    private static final PhotoSaveCallback instance = new PhotoSaveCallback();

    private PhotoSaveCallback() {
    }

    public static Callback getInstance() {
        return instance;
    }

    @Override
    public final void run(Object result) {
        Bitmap bitmap = (Bitmap)result;
        // A null result saves nothing and shows no toast.
        if (bitmap != null) {
            BitmapUtils.saveToGallery(App.getAppContext(), bitmap);
            DialogHelper.showToast(R.string.state_save_photo);
        }

    }
}

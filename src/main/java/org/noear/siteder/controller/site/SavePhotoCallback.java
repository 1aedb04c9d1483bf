/*
 * Single shared handler for downloaded section images. run treats its second argument as a Bitmap.
 * When that is not null, the bitmap is saved to the gallery through the application context and a
 * toast confirms it; otherwise nothing happens.
 */
package org.noear.siteder.controller.site;

import android.graphics.Bitmap;

import common.func.callback.Callback3;

import org.noear.siteder.App;
import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.utils.BitmapUtils;

/**
 * 保存图片
 */
final class SavePhotoCallback implements Callback3 {
    private static final SavePhotoCallback INSTANCE = new SavePhotoCallback();

    private SavePhotoCallback() {
    }

    public static Callback3 getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run(Object key, Object value, Object image) {
        Bitmap bitmap = (Bitmap) value;

        if (bitmap != null) {
            BitmapUtils.saveToGallery(App.getAppContext(), bitmap);

            DialogHelper.showToast(R.string.state_save_photo);
        }
    }
}

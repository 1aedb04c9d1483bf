/*
 * Bridges an image-loader listener to a single Callback<Bitmap>. Only a completed load calls back,
 * with the decoded bitmap. Start, failure and cancellation are ignored, so the callback never
 * hears of a failed load.
 */
package org.noear.siteder.dao;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import common.func.callback.Callback;

final class BitmapCallback implements ImageLoadingListener {
    BitmapCallback(final Callback<Bitmap> listener) {
        callback = listener;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
        callback.run(bitmap);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }

    final Callback<Bitmap> callback;
}

/*
 * Shows a loaded section picture in its ImageView and forwards the view, bitmap and chapter to an
 * optional listener. A failure clears the view and passes a null bitmap. A cancellation also
 * passes null but leaves the view's current image in place.
 */
package org.noear.siteder.dao;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import common.func.callback.Callback3;

import org.noear.siteder.model.Chapter;

final class SectionImageCallback implements ImageLoadingListener {
    SectionImageCallback(final ImageView imageView, final Callback3<View, Bitmap, Chapter> callback, final Chapter chapter) {
        this.imageView = imageView;
        listener = callback;
        this.chapter = chapter;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        Log.v("displaySectionImage", "onLoadingStarted");
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
        Log.v("displaySectionImage", "onLoadingComplete");
        // The view is set before the listener runs, so the listener sees the new image already
        // shown.
        imageView.setImageBitmap(bitmap);
        if (null != listener) {
            listener.run(imageView, bitmap, chapter);
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Log.v("displaySectionImage", "onLoadingFailed");
        // Clearing removes any picture the view held before this failed load.
        imageView.setImageBitmap(null);
        if (null != listener) {
            listener.run(imageView, null, chapter);
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        Log.v("displaySectionImage", "onLoadingCancelled");
        if (null != listener) {
            listener.run(imageView, null, chapter);
        }
    }

    final ImageView imageView;
    final Callback3<View, Bitmap, Chapter> listener;
    final Chapter chapter;
}

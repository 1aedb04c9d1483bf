/*
 * Turns picture-loader events for one section page into listener calls carrying a status code, the
 * bitmap and the chapter. Completion passes 1 with the bitmap, failure passes -2 and cancellation
 * -1, the last two with a null bitmap. The start event is only logged.
 */
package org.noear.siteder.dao;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import common.func.callback.Callback3;

import org.noear.siteder.model.Chapter;

final class SectionDownloadCallback implements ImageLoadingListener {
    SectionDownloadCallback(final Callback3<Integer, Bitmap, Chapter> callback, final Chapter chapter) {
        listener = callback;
        this.chapter = chapter;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        Log.v("downloadSectionImage", "onLoadingStarted");
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
        Log.v("downloadSectionImage", "onLoadingComplete");
        // A null listener is allowed; events are then only logged.
        if (null != listener) {
            listener.run(1, bitmap, chapter);
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Log.v("downloadSectionImage", "onLoadingFailed");
        if (null != listener) {
            listener.run(-2, null, chapter);
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        Log.v("downloadSectionImage", "onLoadingCancelled");
        if (null != listener) {
            listener.run(-1, null, chapter);
        }
    }

    final Callback3<Integer, Bitmap, Chapter> listener;
    final Chapter chapter;
}

package org.noear.siteder.dao;

import android.graphics.Bitmap;
import android.util.Log;

import common.func.callback.Callback3;

import org.noear.siteder.models.Chapter;

/**
 * Maps outcomes to statuses: 1 with the bitmap, -2 (logged as failed) and -1 (logged as cancelled)
 * with null. The listener is optional.
 */
final class SectionDownloadCallback implements com.b.a.b.f.a_2 {
    SectionDownloadCallback(final Callback3<Integer, Bitmap, Chapter> callback, final Chapter section) {
        listener = callback;
        this.section = section;
    }

    @Override
    public final void a() {
        Log.v("downloadSectionImage", "onLoadingStarted");
    }

    @Override
    public final void a(final Bitmap bitmap) {
        Log.v("downloadSectionImage", "onLoadingComplete");
        if (null != listener) {
            listener.run(1, bitmap, section);
        }
    }

    @Override
    public final void b() {
        Log.v("downloadSectionImage", "onLoadingFailed");
        if (null != listener) {
            listener.run(-2, null, section);
        }
    }

    @Override
    public final void c() {
        Log.v("downloadSectionImage", "onLoadingCancelled");
        if (null != listener) {
            listener.run(-1, null, section);
        }
    }

    final Callback3<Integer, Bitmap, Chapter> listener;
    final Chapter section;
}

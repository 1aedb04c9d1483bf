package org.noear.siteder.dao;

import android.graphics.Bitmap;

import common.func.callback.Callback;

/**
 * Only the bitmap outcome is forwarded. On start, failure or cancel the listener never runs.
 */
final class BitmapCallback implements com.b.a.b.f.a_2 {
    BitmapCallback(final Callback<Bitmap> listener) {
        callback = listener;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(final Bitmap bitmap) {
        callback.run(bitmap);
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c() {
    }

    final Callback<Bitmap> callback;
}

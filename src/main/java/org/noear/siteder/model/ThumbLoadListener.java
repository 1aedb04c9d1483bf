/*
 * Callback run after a chapter thumbnail loads. A bitmap with width above zero records its size on
 * the chapter, is applied through the navigator and marks the chapter loaded; a null or zero-width
 * bitmap marks it not loaded. The adapter is notified in both cases.
 */
package org.noear.siteder.model;

import android.graphics.Bitmap;
import android.view.View;

import common.func.callback.Callback3;

import org.noear.siteder.model.Chapter;

final class ThumbLoadListener implements Callback3<View, Bitmap, Chapter> {
    private final SectionNavigator navigator;

    ThumbLoadListener(SectionNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public final void run(View thumbView, Bitmap thumb, Chapter item) {
        if (thumb != null && thumb.getWidth() > 0) {
            item.width = thumb.getWidth();
            item.height = thumb.getHeight();
            navigator.applyThumb(thumbView, item);
            item.loaded = true;
        } else {
            item.loaded = false;
        }
        navigator.adapter.notifyDataChanged();
    }
}

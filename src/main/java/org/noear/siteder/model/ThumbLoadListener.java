package org.noear.siteder.model;

import android.graphics.Bitmap;
import android.view.View;

import common.func.callback.Callback3;

import org.noear.siteder.model.Chapter;

final class ThumbLoadListener implements Callback3 {
    private final SectionNavigator owner;

    ThumbLoadListener(SectionNavigator owner) {
        this.owner = owner;
    }

    @Override
    public final void run(Object view, Object bitmap, Object tag) {
        SectionNavigator navigator = owner;
        View thumbView = (View) view;
        Bitmap thumb = (Bitmap) bitmap;
        Chapter item = (Chapter) tag;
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

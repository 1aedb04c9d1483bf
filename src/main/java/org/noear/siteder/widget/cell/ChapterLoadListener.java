/*
 * Receives a downloaded chapter page for one ChapterImageCell. When the bitmap has a positive
 * width, it sizes the cell's view to the bitmap's aspect, shows the bitmap and marks the chapter
 * loaded. Otherwise it marks the chapter not loaded.
 */
package org.noear.siteder.widget.cell;

import android.graphics.Bitmap;

import common.func.callback.Callback3;

import org.noear.siteder.model.Chapter;

final class ChapterLoadListener implements Callback3 {
    private final ChapterImageCell cell;

    ChapterLoadListener(ChapterImageCell cell) {
        this.cell = cell;
    }

    @Override
    public final void run(Object value, Object value2, Object value3) {
        Bitmap bmp = (Bitmap) value2;
        Chapter chapter = (Chapter) value3;
        if (bmp != null && bmp.getWidth() > 0) {
            ChapterImageCell.setViewSize(cell.imageView, bmp.getWidth(), bmp.getHeight());
            cell.imageView.setImageBitmap(bmp);
            chapter.loaded = true;
        } else {
            chapter.loaded = false;
        }
    }
}

/*
 * Handles a long press on a ClickImageCell image. When the navigator has a current section and the
 * theme allows saving, it downloads the chapter stored in the image's tag and hands the bitmap to
 * SaveBitmapListener. Every path returns true, which consumes the press.
 */
package org.noear.siteder.widget.cell;

import android.view.View;

import org.noear.siteder.model.Chapter;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.model.SectionNavigator;

final class SectionImageLongClickListener implements View.OnLongClickListener {
    private final ClickImageCell cell;
    /**
     * Captured when onResult ran, so this is the navigator of that moment and is not read again
     * from Section1Activity.
     */
    private final SectionNavigator navigator;

    private SectionImageLongClickListener(ClickImageCell cell, SectionNavigator navigator) {
        this.cell = cell;
        this.navigator = navigator;
    }

    public static View.OnLongClickListener create(ClickImageCell cell, SectionNavigator navigator) {
        return new SectionImageLongClickListener(cell, navigator);
    }

    @Override
    public final boolean onLongClick(View v) {
        if (navigator == null) {
            return true;
        }

        if(navigator.current == null){
            return true;
        }

        if(ThemeManager.canSaveImage()){
            Chapter chapter = (Chapter)cell.imageView.getTag();
            ImageLoaderHelper.downloadSection(navigator.source.getSectionNode(navigator.current.nodeId), chapter, SaveBitmapListener.getInstance());
        }

        return true;
    }
}

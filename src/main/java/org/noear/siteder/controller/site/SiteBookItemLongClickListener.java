/*
 * Long-press handler for result rows. It saves image episodes to the gallery or copies text
 * episodes to the clipboard, each only when the current theme allows it. It always returns true,
 * so the long press is consumed even when nothing is done, and no item click follows it.
 */
package org.noear.siteder.controller.site;

import android.view.View;
import android.widget.AdapterView;

import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.model.Episode;
import org.noear.siteder.utils.ClipboardHelper;

final class SiteBookItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final SiteBookDetailFragment owner;

    private SiteBookItemLongClickListener(SiteBookDetailFragment owner) {
        this.owner = owner;
    }

    public static AdapterView.OnItemLongClickListener create(SiteBookDetailFragment owner) {
        return new SiteBookItemLongClickListener(owner);
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        Episode episode = owner.loader.get(position);
        // types 9 and 10 are images: save them instead of copying text
        if(episode.type == 9 || episode.type == 10){
            if(ThemeManager.canSaveImage()) {
                // The episode's content is passed as the image source with no target view.
                // PhotoSaveCallback saves the bitmap once it is delivered.
                ImageLoaderHelper.loadBitmap(episode.content, null, PhotoSaveCallback.getInstance());
            }
        }else{
            if(ThemeManager.canCopyText()) {
                ClipboardHelper.copy(episode.content);
                DialogHelper.showToast(R.string.state_copy);
            }
        }

        return true;
    }
}

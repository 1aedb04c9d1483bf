/*
 * Handles a pick in the split spinner. It stores the position as splitIndex, saves the view
 * settings under the book key and the source key, records it as preference "view_split" and posts
 * "img_split_change".
 */
package org.noear.siteder.controller.site;

import android.view.View;
import android.widget.AdapterView;

import common.core.prefs.PrefsStore;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.utils.EventBus;

final class SplitSelectListener implements AdapterView.OnItemSelectedListener {
    final SiteOptionsFragment fragment;

    SplitSelectListener(SiteOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        //设置值
        fragment.settings.viewSettings.splitIndex = pos;

        //保存显示设置
        BookLikeDao.save(fragment.settings.bookKey, fragment.settings.viewSettings);
        HistoryDao.save(fragment.settings.sourceKey, fragment.settings.viewSettings);
        PrefsStore.put("view_split", pos);
        EventBus.post("img_split_change");
    }

    /**
     * No selection leaves the stored split unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}

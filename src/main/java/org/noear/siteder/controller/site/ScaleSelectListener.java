/*
 * Handles a pick in the scale spinner. It stores the position as scaleIndex, saves the view
 * settings under the book key and the source key, and records it as preference "view_scale". No
 * event is posted.
 */
package org.noear.siteder.controller.site;

import android.view.View;
import android.widget.AdapterView;

import common.core.prefs.PrefsStore;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.db.HistoryDao;

final class ScaleSelectListener implements AdapterView.OnItemSelectedListener {
    final SiteOptionsFragment fragment;

    ScaleSelectListener(SiteOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        //设置值
        fragment.settings.viewSettings.scaleIndex = pos;

        //保存显示设置
        BookLikeDao.save(fragment.settings.bookKey, fragment.settings.viewSettings);
        HistoryDao.save(fragment.settings.sourceKey, fragment.settings.viewSettings);
        PrefsStore.put("view_scale", pos);
    }

    /**
     * Nothing selected leaves the stored scale unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}

/*
 * Handles a pick in the model spinner. It stores the position as modelIndex, saves the view
 * settings under both the book key and the source key, and records it as preference "view_model".
 */
package org.noear.siteder.controller.site;

import android.view.View;
import android.widget.AdapterView;

import common.core.prefs.PrefsStore;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.db.HistoryDao;

final class ModelSelectListener implements AdapterView.OnItemSelectedListener {
    final SiteOptionsFragment fragment;

    ModelSelectListener(SiteOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        fragment.settings.viewSettings.modelIndex = pos;

        //保存显示设置
        BookLikeDao.save(fragment.settings.bookKey, fragment.settings.viewSettings);
        HistoryDao.save(fragment.settings.sourceKey, fragment.settings.viewSettings);
        // Unlike the direction and split listeners, this one posts no event; the change is only
        // persisted.
        PrefsStore.put("view_model", pos);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}

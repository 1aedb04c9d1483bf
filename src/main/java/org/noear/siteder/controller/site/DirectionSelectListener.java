/*
 * Handles a pick in the direction spinner. It writes the position into the shared view settings
 * and saves those settings under both the book key and the source key. It also stores the position
 * as preference "view_direction" and posts "direction_change" so other parts can react.
 */
package org.noear.siteder.controller.site;

import android.view.View;
import android.widget.AdapterView;

import common.core.prefs.PrefsStore;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.utils.EventBus;

final class DirectionSelectListener implements AdapterView.OnItemSelectedListener {
    final SiteOptionsFragment fragment;

    DirectionSelectListener(SiteOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        //设置值
        fragment.settings.viewSettings.directionIndex = pos;

        //保存显示设置
        BookLikeDao.save(fragment.settings.bookKey, fragment.settings.viewSettings);
        HistoryDao.save(fragment.settings.sourceKey, fragment.settings.viewSettings);
        PrefsStore.put("view_direction", pos);
        EventBus.post("direction_change");
    }

    /**
     * When nothing is selected, settings and preferences stay as they were.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}

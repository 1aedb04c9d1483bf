/*
 * Handles ContentCell's previous button by moving the cell's navigator by +1. On success it saves
 * the new current url with offset 0 and has the activity load data. When move refuses, it shows
 * the no-more-content toast.
 */
package org.noear.siteder.widget.cell;

import android.view.View;

import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.db.BookLikeDao;

final class PrevClickListener implements View.OnClickListener {
    private final ContentCell cell;

    private PrevClickListener(ContentCell cell) {
        this.cell = cell;
    }

    public static View.OnClickListener create(ContentCell cell) {
        return new PrevClickListener(cell);
    }

    @Override
    public final void onClick(View v) {
        if (cell.pager.move(1)) {
            // Saving comes before loadData, so the recorded position matches the entry being
            // loaded.
            BookLikeDao.savePosition(cell.pager.list, cell.pager.current.url, 0);
            cell.pager.activity.loadData();
        } else {
            DialogHelper.showToast(R.string.hint_content_nomore);
        }
    }
}

package org.noear.siteder.controller.site;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.av;

import org.noear.siteder.dao.db.BookLikeDao;

final class ChapterScrollListener extends av {
    final Book4Activity activity;

    ChapterScrollListener(Book4Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void a(RecyclerView recyclerView, int newState) {
        super.a(recyclerView, newState);
        // When newState is 0, the footer bar is hidden. 8 equals View.GONE.
        if (newState == 0) {
            this.activity.footerBar.setVisibility(8);
        }
    }

    @Override
    public final void a(RecyclerView recyclerView, int dx, int dy) {
        super.a(recyclerView, dx, dy);
        int idx = this.activity.layoutManager.e();
        Book4Activity act = this.activity;
        // Progress is saved only when the index changes, so repeated events at one position write
        // nothing. The label is 1-based, so index 4 of 12 shows "5/12".
        if (act.chapterNav != null && act.chapterNav.currentIndex != idx) {
            act.chapterNav.currentIndex = idx;
            act.pageLabel.setText(((idx + 1) + "/") + act.chapterNav.getCount());
            BookLikeDao.saveProgress(Book4Activity.currentBook.getBookId(), Book4Activity.currentBook.recordKey, Integer.valueOf(idx));
        }
    }
}

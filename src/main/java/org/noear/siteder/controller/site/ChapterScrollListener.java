/*
 * Tracks the reading position of a Book4Activity list. As the list scrolls, the first visible item
 * becomes the current page, updates the page label and is saved as progress, and when scrolling
 * stops the footer bar is hidden.
 */
package org.noear.siteder.controller.site;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.noear.siteder.dao.db.BookLikeDao;

final class ChapterScrollListener extends RecyclerView.OnScrollListener {
    final Book4Activity activity;

    ChapterScrollListener(Book4Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // When scrolling stops, the footer bar is hidden.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            this.activity.footerBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int idx = this.activity.layoutManager.findFirstVisibleItemPosition();
        Book4Activity act = this.activity;
        // Work is done only when the first visible item changes, so scrolling within one page does
        // not save progress again; at item 4 of 20 the label reads 5/20.
        if (act.bookContent != null && act.bookContent.currentIndex != idx) {
            act.bookContent.currentIndex = idx;
            act.pageLabel.setText(((idx + 1) + "/") + act.bookContent.getCount());
            BookLikeDao.saveProgress(Book4Activity.currentBook.getBookId(), Book4Activity.currentBook.bookId, Integer.valueOf(idx));
        }
    }
}

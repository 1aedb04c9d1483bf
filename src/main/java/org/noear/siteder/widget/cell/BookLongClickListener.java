package org.noear.siteder.widget.cell;

import android.view.View;

import org.noear.siteder.model.BookModel;

final class BookLongClickListener implements View.OnLongClickListener {
    private final BookCell bookCell;

    private BookLongClickListener(BookCell bookCell) {
        this.bookCell = bookCell;
    }

    public static View.OnLongClickListener create(BookCell bookCell) {
        return new BookLongClickListener(bookCell);
    }

    /**
     * Reports action 2 with the tagged BookModel. Returning true consumes the long press, so no
     * tap follows it.
     */
    @Override
    public final boolean onLongClick(View v) {
        BookModel tag = (BookModel) v.getTag();
        bookCell.listener.run(2, tag);

        return true;
    }
}

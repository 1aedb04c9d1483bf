/*
 * Wraps a BookCell so a tap on its block sends the block's tagged BookModel to the cell's
 * listener. create returns a new instance on each call.
 */
package org.noear.siteder.widget.cell;

import android.view.View;

import org.noear.siteder.model.BookModel;

final class BookClickListener implements View.OnClickListener {
    private final BookCell bookCell;

    private BookClickListener(BookCell bookCell) {
        this.bookCell = bookCell;
    }

    public static View.OnClickListener create(BookCell bookCell) {
        return new BookClickListener(bookCell);
    }

    /**
     * Reports action 1 with the BookModel that BookCell.bind stored in the view's tag.
     */
    @Override
    public final void onClick(View v) {
        BookModel tag = (BookModel) v.getTag();
        bookCell.listener.run(1, tag);
    }
}

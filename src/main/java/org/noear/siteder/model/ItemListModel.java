/*
 * Wraps a chapter parser for one book. It keeps the source and the book, starts the parser from
 * the book's url, and passes clear and get on to the parser's clearItems and getItem.
 */
package org.noear.siteder.model;

import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.parser.ChapterParser;

public class ItemListModel extends ChapterParser {
    public final ActionResult source;
    public final BookConfigDao book;
    public final String url;

    public ItemListModel(ActionResult source, BookConfigDao book) {
        super(book.url);
        this.source = source;
        this.book = book;
        this.url = book.url;
    }

    public void clear() {
        clearItems();
    }

    public Episode get(int index) {
        return getItem(index);
    }
}

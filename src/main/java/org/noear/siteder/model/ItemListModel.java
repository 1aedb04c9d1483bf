package org.noear.siteder.model;

import org.noear.siteder.dao.db.BookRecord;
import org.noear.siteder.dao.entity.SiteSource;
import org.noear.siteder.dao.parser.ChapterParser;

public class ItemListModel extends ChapterParser {
    public final SiteSource source;
    public final BookRecord book;
    public final String url;

    public ItemListModel(SiteSource source, BookRecord book) {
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

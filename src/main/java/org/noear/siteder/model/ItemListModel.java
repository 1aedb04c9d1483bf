package org.noear.siteder.model;

import java.util.List;

import org.noear.siteder.dao.db.BookRecord;
import org.noear.siteder.dao.entity.SiteSource;
import org.noear.siteder.dao.parser.ChapterParser;

public class ItemListModel extends ChapterParser {
    public final SiteSource source;
    public final BookRecord book;
    public final String url;
    public final String key;
    public final List<Episode> list;

    public ItemListModel(SiteSource source, BookRecord book) {
        super(book.url);
        this.source = source;
        this.book = book;
        this.url = book.url;
        this.key = book.url;
        this.list = items;
    }

    public void clear() {
        clearItems();
    }

    public Episode get(int index) {
        return getItem(index);
    }
}

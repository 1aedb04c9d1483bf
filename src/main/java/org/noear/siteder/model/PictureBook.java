package org.noear.siteder.model;

import org.noear.sited.Node;
import org.noear.siteder.dao.db.BookRecord;
import org.noear.siteder.dao.entity.SiteSource;
import org.noear.siteder.dao.parser.PictureParser;

public class PictureBook extends PictureParser {
    public final SiteSource source;
    public final BookRecord book;

    public String title;
    public String author;
    public String description;
    public String sourceUrl;
    public String coverUrl;

    public PictureBook(SiteSource source, BookRecord book) {
        super(book.url);
        this.source = source;
        this.book = book;
    }

    @Override
    public void loadByJson(Node page, String... ss) {
        super.loadByJson(page, ss);

        title = name;
        author = shop;
        description = intro;
        sourceUrl = buyUrl;
        if (coverUrl == null) {
            coverUrl = logo;
        }
    }
}

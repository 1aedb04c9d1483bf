package org.noear.siteder.model;

import org.noear.siteder.dao.db.BookRecord;
import org.noear.siteder.dao.entity.SiteSource;
import org.noear.siteder.dao.parser.UrlListParser;

public final class PagerState extends UrlListParser {
    public int page = 0;
    public int position;
    public int index;
    public int startPosition;
    public int progress;
    public BookRecord book;

    public PagerState() {
    }

    public PagerState(BookRecord book) {
        this.book = book;
    }

    public PagerState(SiteSource source, BookRecord book) {
        this.book = book;
    }

    public final int count() {
        return getCount();
    }

    public final int size() {
        return getCount();
    }

    public final PlayableSource get(int idx) {
        return getUrl(idx);
    }

    public final int getMode() {
        return page == 0 && index == 0 ? 1 : 0;
    }
}

/*
 * Paging position state on top of UrlListParser. count, size and get simply forward to the
 * parser's getCount and getUrl, and the public fields hold the page, position and progress values.
 */
package org.noear.siteder.model;

import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.parser.UrlListParser;

public final class PagerState extends UrlListParser {
    public int page = 0;
    public int position;
    public int index;
    public int startPosition;
    public int progress;
    public BookConfigDao book;

    public PagerState() {
    }

    public PagerState(BookConfigDao book) {
        this.book = book;
    }

    public PagerState(ActionResult source, BookConfigDao book) {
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

    /**
     * Mode 1 only at the very start, page 0 and index 0; e.g. page 0 with index 3 gives 0.
     */
    public final int getMode() {
        return page == 0 && index == 0 ? 1 : 0;
    }
}

/*
 * Adapts ChapterListParser to one book. Every parsed chapter shares the same Section, built from
 * the book url, and chapters are appended in parse order. After loadByJson, audioUrl holds the
 * parser's background value. The count, get and clear methods are aliases of the parser's item
 * methods.
 */
package org.noear.siteder.model;

import org.noear.sited.Node;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.parser.ChapterListParser;
import org.noear.siteder.utils.ParseState;

public class BookContent extends ChapterListParser {
    public final BookConfigDao book;
    public final String section;
    public String audioUrl;
    public int lastIndex;
    public int selectedIndex;
    /**
     * -1 means no chapter is current yet.
     */
    public int currentIndex = -1;

    /**
     * Returned by every createSection call, so all chapters share one section whose url and bookId
     * both equal the book url.
     */
    private final Section bookSection;

    public BookContent(BookConfigDao book) {
        this.book = book;
        this.section = book.url;

        bookSection = new Section();
        bookSection.url = book.url;
        bookSection.bookId = book.url;
    }

    @Override
    public Section createSection() {
        return bookSection;
    }

    @Override
    public void onItemParsed(Chapter item, ParseState st) {
        items.add(item);
    }

    @Override
    public void loadByJson(Node page, String... ss) {
        super.loadByJson(page, ss);
        audioUrl = background;
    }

    public int getChapterCount() {
        return getItemCount();
    }

    public int getCount() {
        return getItemCount();
    }

    public int size() {
        return getItemCount();
    }

    public Chapter getChapter(int index) {
        return getItem(index);
    }

    public Chapter get(int index) {
        return getItem(index);
    }

    public void reset() {
        clearItems();
    }

    public void clear() {
        reset();
    }
}

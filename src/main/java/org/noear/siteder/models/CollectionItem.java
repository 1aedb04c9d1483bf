/*
 * Record for one saved collection entry: its book and section links, display text, status flags
 * and size counters.
 */
package org.noear.siteder.models;

import common.lib.callback.TaskCounter;

import org.noear.siteder.dao.db.BookConfigDao;

public class CollectionItem {
    public static final class Detail {
        public int max;
        public int progress;
    }

    public int id;
    public String bookKey;
    public String sourceUrl;
    public String bookUrl;
    public String sectionUrl;
    public String title;
    public String note;
    public String url;
    public String logo;
    public String author;
    public boolean wholeBook;
    public boolean finished;
    public boolean segmented;
    public int status;
    public int doneSize;
    public int totalSize;
    public Integer message;
    public TaskCounter progress;
    public Detail detail;

    /**
     * Builds a new BookConfigDao from bookUrl, title and logo, copies the author across, and uses
     * bookUrl as the bookId.
     */
    public BookConfigDao getRecord() {
        BookConfigDao book = new BookConfigDao(bookUrl, title, logo);
        book.author = author;
        book.bookId = bookUrl;
        return book;
    }
}

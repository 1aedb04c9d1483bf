/*
 * Base for search collectors. addBook turns a BookEntry into a BookItem with empty update time,
 * newest section and status. It skips the entry when the subclass reports the name as a duplicate,
 * and otherwise hands the item to onBookAdded.
 */
package org.noear.siteder.model;

import org.noear.sited.BookEntry;
import org.noear.siteder.dao.parser.AbstractBookListParser;

public abstract class SearchParams extends AbstractBookListParser {
    public String keywordLower = "";
    public boolean isHandled;
    public boolean searchByName = true;
    public boolean searchMore;
    public int sourceKey = 1;

    /**
     * Only isHandled is cleared here; the keyword and the flags stay as they are.
     */
    public void reset() {
        isHandled = false;
    }

    public void addBook(BookEntry entry) {
        if (isDuplicate(entry.name)) {
            return;
        }

        BookItem book = new BookItem();
        book.name = entry.name;
        book.url = entry.url;
        book.logo = entry.logo;
        book.author = entry.author;
        book.updateTime = "";
        book.newSection = "";
        book.status = "";

        onBookAdded(book);
    }
}

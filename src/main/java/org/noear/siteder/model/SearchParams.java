package org.noear.siteder.model;

import org.noear.sited.BookEntry;
import org.noear.siteder.dao.parser.AbstractBookListParser;

public abstract class SearchParams extends AbstractBookListParser {
    public String keywordLower = "";
    public boolean isHandled;
    public boolean searchByName = true;
    public boolean searchMore;
    public int sourceKey = 1;

    public void reset() {
        isHandled = false;
    }

    public void addBook(BookEntry entry) {
        if (isDuplicate(entry.name)) {
            return;
        }

        BookItem i = new BookItem();
        i.name = entry.name;
        i.url = entry.url;
        i.logo = entry.logo;
        i.author = entry.author;
        i.updateTime = "";
        i.newSection = "";
        i.status = "";

        onBookAdded(i);
    }
}

/*
 * Collects Book records from JSON array strings into the public books list. Config-based loading
 * does nothing. An entry whose name SourceApi.isFilterMatch matches is dropped, but only while
 * AppConfig.filterLevel is 0.
 */
package org.noear.siteder.dao.parser;

import java.util.ArrayList;
import java.util.List;

import data.json.JsonNode;
import org.noear.sited.ViewModel;
import org.noear.sited.Node;
import org.noear.siteder.base.BaseParser;
import org.noear.siteder.dao.AppConfig;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.model.Book;

public abstract class AbstractSiteListParser extends BaseParser implements ViewModel {
    /**
     * Nothing in this class clears the list, so a reused parser keeps the books from earlier
     * calls.
     */
    public List<Book> books = new ArrayList<>();

    @Override
    public final void loadByConfig(Node page) {

    }

    @Override
    public final void loadByJson(Node page, String... ss) {
        if (ss == null || ss.length == 0) {
            return;
        }

        for (String s : ss) {
            JsonNode list = JsonNode.load(s);

            // Strings that are not JSON arrays add nothing.
            if (list.isArray()) {
                for (JsonNode entry : list) {
                    String name = entry.get("name").getString();

                    // Filtering depends on global state: with any filterLevel other than 0, every
                    // entry is kept whatever its name.
                    if(AppConfig.filterLevel == 0 && SourceApi.isFilterMatch(name)){
                        continue;
                    }

                    Book book = new Book();

                    book.name = name;
                    book.url = entry.get("url").getString();
                    book.logo = entry.get("logo").getString();

                    book.author = entry.get("author").getString();
                    book.newSection = entry.get("newSection").getString();
                    book.updateTime = entry.get("updateTime").getString();
                    book.status = entry.get("status").getString();

                    books.add(book);
                }
            }
        }
    }
}

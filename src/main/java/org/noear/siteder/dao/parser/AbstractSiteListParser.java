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

/**
 * This class only appends to books, so entries from every call accumulate.
 */
public abstract class AbstractSiteListParser extends BaseParser implements ViewModel {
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
            JsonNode js = JsonNode.load(s);

            // Strings for which h() is false add nothing.
            if (js.isArray()) {
                for (JsonNode j : js) {
                    String name = j.get("name").getString();

                    // Only in filter mode 0 are names matched by SourceApi.isFilterMatch dropped;
                    // any other mode keeps every entry.
                    if(AppConfig.filterLevel == 0 && SourceApi.isFilterMatch(name)){
                        continue;
                    }

                    Book i = new Book();

                    i.name = name;
                    i.url = j.get("url").getString();
                    i.logo = j.get("logo").getString();

                    i.author = j.get("author").getString();
                    i.newSection = j.get("newSection").getString();
                    i.updateTime = j.get("updateTime").getString();
                    i.status = j.get("status").getString();

                    books.add(i);
                }
            }
        }
    }
}

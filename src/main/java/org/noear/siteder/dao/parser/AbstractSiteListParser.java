package org.noear.siteder.dao.parser;

import java.util.ArrayList;
import java.util.List;

import d.a.c_2;
import org.noear.sited.f;
import org.noear.sited.p;
import org.noear.siteder.base.BaseParser;
import org.noear.siteder.dao.AppConfig;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.model.Book;

/**
 * This class only appends to books, so entries from every call accumulate.
 */
public abstract class AbstractSiteListParser extends BaseParser implements f {
    public List<Book> books = new ArrayList<>();

    @Override
    public final void a(p page) {

    }

    @Override
    public final void a(p page, String... ss) {
        if (ss == null || ss.length == 0) {
            return;
        }

        for (String s : ss) {
            c_2 js = c_2.c(s);

            // Strings for which h() is false add nothing.
            if (js.h()) {
                for (c_2 j : js) {
                    String name = j.b("name").b();

                    // Only in filter mode 0 are names matched by SourceApi.isFilterMatch dropped;
                    // any other mode keeps every entry.
                    if(AppConfig.filterMode == 0 && SourceApi.isFilterMatch(name)){
                        continue;
                    }

                    Book i = new Book();

                    i.name = name;
                    i.url = j.b("url").b();
                    i.logo = j.b("logo").b();

                    i.author = j.b("author").b();
                    i.newSection = j.b("newSection").b();
                    i.updateTime = j.b("updateTime").b();
                    i.status = j.b("status").b();

                    books.add(i);
                }
            }
        }
    }
}

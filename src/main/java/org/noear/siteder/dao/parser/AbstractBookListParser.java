package org.noear.siteder.dao.parser;

import d.a.c_2;
import org.noear.sited.f;
import org.noear.sited.p;
import org.noear.siteder.base.BaseParser;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.model.BookItem;

public abstract class AbstractBookListParser extends BaseParser implements f {
    public abstract boolean isDuplicate(String bookName);
    public abstract void onBookAdded(BookItem i);

    /**
     * Turns a single node into a BookItem with empty detail fields, unless isDuplicate reports its
     * name.
     */
    @Override
    public final void a(p page) {
        // The page must be a SiteNode whose y is an ActionResult; otherwise a cast throws
        // ClassCastException.
        SiteNode g0 = (SiteNode) page;

        if (isDuplicate(page.d) == false) {
            BookItem i = new BookItem();
            // Site title and url come from the root node here, while a(page, ss) looks them up for
            // each book url.
            SiteNode s1 = ((ActionResult) g0.y).rootNode;
            i.siteTitle = s1.d();
            i.siteUrl = s1.e();

            i.name = page.d;
            i.url = page.e;
            i.logo = page.g;
            // These are set to empty strings rather than being left null.
            i.updateTime = "";
            i.newSection = "";
            i.author = "";
            i.status = "";

            i.sourceName = g0.y.f_3;

            onBookAdded(i);
        }
    }

    @Override
    public final void a(p page, String... ss) {
        if (ss == null || ss.length == 0) {
            return;
        }

        SiteNode g0 = (SiteNode) page;

        for (String s : ss) {
            c_2 js = c_2.c(s);

            // Strings for which h() is false are skipped without any output.
            if (js.h()) {
                for (c_2 j : js) {
                    String name = j.b("name").b();

                    // Duplicates are checked by name alone, before any other field is read.
                    if(isDuplicate(name)){
                        continue;
                    }

                    BookItem i = new BookItem();

                    i.name = name;
                    i.url = j.b("url").b();
                    i.logo = j.b("logo").b();

                    i.updateTime = j.b("updateTime").b();
                    i.newSection = j.b("newSection").b();
                    i.author = j.b("author").b();
                    i.status = j.b("status").b();

                    i.sourceName = g0.y.f_3;
                    i.tag = j.b("btag").b();

                    SiteNode s1 = ((ActionResult) g0.y).getSiteNode(i.url);
                    i.siteTitle = s1.d();
                    i.siteUrl = s1.e();

                    onBookAdded(i);
                }
            }
        }
    }
}

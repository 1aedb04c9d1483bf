package org.noear.siteder.dao.parser;

import data.json.JsonNode;
import org.noear.sited.ViewModel;
import org.noear.sited.Node;
import org.noear.siteder.base.BaseParser;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.model.BookItem;

public abstract class AbstractBookListParser extends BaseParser implements ViewModel {
    public abstract boolean isDuplicate(String bookName);
    public abstract void onBookAdded(BookItem i);

    /**
     * Turns a single node into a BookItem with empty detail fields, unless isDuplicate reports its
     * name.
     */
    @Override
    public final void loadByConfig(Node page) {
        // The page must be a SiteNode whose y is an ActionResult; otherwise a cast throws
        // ClassCastException.
        SiteNode g0 = (SiteNode) page;

        if (isDuplicate(page.title) == false) {
            BookItem i = new BookItem();
            // Site title and url come from the root node here, while a(page, ss) looks them up for
            // each book url.
            SiteNode s1 = ((ActionResult) g0.source).rootNode;
            i.siteTitle = s1.getTitle();
            i.siteUrl = s1.getUrl();

            i.name = page.title;
            i.url = page.url;
            i.logo = page.logo;
            // These are set to empty strings rather than being left null.
            i.updateTime = "";
            i.newSection = "";
            i.author = "";
            i.status = "";

            i.sourceName = g0.source.title;

            onBookAdded(i);
        }
    }

    @Override
    public final void loadByJson(Node page, String... ss) {
        if (ss == null || ss.length == 0) {
            return;
        }

        SiteNode g0 = (SiteNode) page;

        for (String s : ss) {
            JsonNode js = JsonNode.load(s);

            // Strings for which h() is false are skipped without any output.
            if (js.isArray()) {
                for (JsonNode j : js) {
                    String name = j.get("name").getString();

                    // Duplicates are checked by name alone, before any other field is read.
                    if(isDuplicate(name)){
                        continue;
                    }

                    BookItem i = new BookItem();

                    i.name = name;
                    i.url = j.get("url").getString();
                    i.logo = j.get("logo").getString();

                    i.updateTime = j.get("updateTime").getString();
                    i.newSection = j.get("newSection").getString();
                    i.author = j.get("author").getString();
                    i.status = j.get("status").getString();

                    i.sourceName = g0.source.title;
                    i.tag = j.get("btag").getString();

                    SiteNode s1 = ((ActionResult) g0.source).getBookNode(i.url);
                    i.siteTitle = s1.getTitle();
                    i.siteUrl = s1.getUrl();

                    onBookAdded(i);
                }
            }
        }
    }
}

/*
 * Turns a site page into BookItem records and passes each one to the subclass through onBookAdded.
 * Before a book is built, its name goes to isDuplicate, and a true result skips it. loadByConfig
 * builds a single book from the page node itself. loadByJson builds one book for each entry of
 * each JSON array string. Both loaders are final, so a subclass only decides which names count as
 * duplicates and what to do with each finished book.
 */
package org.noear.siteder.dao.parser;

import data.json.JsonNode;
import org.noear.sited.ViewModel;
import org.noear.sited.Node;
import org.noear.siteder.base.BaseParser;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.model.BookItem;

public abstract class AbstractBookListParser extends BaseParser implements ViewModel {
    /**
     * Returning true for a name stops that book from being built or reported.
     */
    public abstract boolean isDuplicate(String bookName);
    public abstract void onBookAdded(BookItem book);

    @Override
    public final void loadByConfig(Node page) {
        // The page must be a SiteNode whose source is an ActionResult; otherwise a cast throws
        // ClassCastException.
        SiteNode node = (SiteNode) page;

        // The page title is the only duplicate key here; url and logo play no part in the check.
        if (isDuplicate(page.title) == false) {
            BookItem book = new BookItem();
            // Site title and url come from the root node here, while loadByJson looks them up for
            // each book url.
            SiteNode root = ((ActionResult) node.source).rootNode;
            book.siteTitle = root.getTitle();
            book.siteUrl = root.getUrl();

            book.name = page.title;
            book.url = page.url;
            book.logo = page.logo;
            // The config page carries none of these fields, so they are set to empty strings
            // rather than left null.
            book.updateTime = "";
            book.newSection = "";
            book.author = "";
            book.status = "";

            book.sourceName = node.source.title;

            onBookAdded(book);
        }
    }

    @Override
    public final void loadByJson(Node page, String... ss) {
        // A null or empty argument list returns at once and reports no books.
        if (ss == null || ss.length == 0) {
            return;
        }

        SiteNode node = (SiteNode) page;

        for (String s : ss) {
            JsonNode list = JsonNode.load(s);

            // Strings that are not JSON arrays are skipped without any output.
            if (list.isArray()) {
                for (JsonNode entry : list) {
                    // The duplicate check runs on the name before any other field is read, so a
                    // skipped entry costs no further lookups.
                    String name = entry.get("name").getString();

                    if(isDuplicate(name)){
                        continue;
                    }

                    BookItem book = new BookItem();

                    book.name = name;
                    book.url = entry.get("url").getString();
                    book.logo = entry.get("logo").getString();

                    book.updateTime = entry.get("updateTime").getString();
                    book.newSection = entry.get("newSection").getString();
                    book.author = entry.get("author").getString();
                    book.status = entry.get("status").getString();

                    book.sourceName = node.source.title;
                    book.tag = entry.get("btag").getString();

                    // The site node is resolved from each book's url, so books in one list can
                    // carry different site titles and urls.
                    SiteNode bookNode = ((ActionResult) node.source).getBookNode(book.url);
                    book.siteTitle = bookNode.getTitle();
                    book.siteUrl = bookNode.getUrl();

                    onBookAdded(book);
                }
            }
        }
    }
}

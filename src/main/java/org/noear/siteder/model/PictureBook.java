/*
 * Picture-parser result for one book that also keeps its source and book. After the parser loads a
 * page node, the parsed name, shop, intro, buyUrl and logo are copied into title, author,
 * description, sourceUrl and coverUrl.
 */
package org.noear.siteder.model;

import org.noear.sited.Node;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.parser.PictureParser;

public class PictureBook extends PictureParser {
    public final ActionResult source;
    public final BookConfigDao book;

    public String title;
    public String author;
    public String description;
    public String sourceUrl;
    public String coverUrl;

    public PictureBook(ActionResult source, BookConfigDao book) {
        super(book.url);
        this.source = source;
        this.book = book;
    }

    @Override
    public void loadByJson(Node page, String... ss) {
        super.loadByJson(page, ss);

        title = name;
        author = shop;
        description = intro;
        sourceUrl = buyUrl;
        // A cover url set before loading is kept, and logo only fills it when none was set.
        if (coverUrl == null) {
            coverUrl = logo;
        }
    }
}

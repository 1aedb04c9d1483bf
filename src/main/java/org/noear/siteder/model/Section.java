/*
 * One section entry of a book: its name, url and position, with alias fields that sync fills from
 * them.
 */
package org.noear.siteder.model;

import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;

public class Section {
    public String name;
    public String url;
    public int index;
    public String bookId;
    public String sourceUrl;
    public int itemCount;

    public int progress;
    public int total;

    public String title;
    public String page;
    public String key;
    public String nodeId;
    public int order;
    public String id;

    /**
     * The int id is the position index, not the string id field.
     */
    public int getId() {
        return index;
    }

    public SiteNode getNode(ActionResult source) {
        return source.getSectionNode(url);
    }

    /**
     * Copies url into bookId, key, nodeId and id, name into title and page, and index into order.
     * It is package-private, so only this package refreshes the aliases.
     */
    void sync() {
        this.bookId = url;
        this.title = name;
        this.page = name;
        this.key = url;
        this.nodeId = url;
        this.order = index;
        this.id = url;
    }
}

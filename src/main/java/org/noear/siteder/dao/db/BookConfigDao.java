/*
 * Holds a book's identity under two sets of field names and resolves them to one URL, title and
 * logo. The hash of that URL is the key that the getters and the database DAOs use.
 */
package org.noear.siteder.dao.db;

import common.lib.util.HashUtil;

import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;

public class BookConfigDao {
    public String url;
    public String title;
    public String logo;
    public String author;
    public SiteNode siteNode;

    public String bookId;
    public String bookUrl;
    public String id;
    public String name;
    public String coverUrl;

    public BookConfigDao() {
    }

    public BookConfigDao(String url, String title, String logo) {
        this.url = url;
        this.title = title;
        this.logo = logo;
    }

    public String getKey() {
        return keyOf(bookUrl());
    }

    public String bookUrl() {
        // Precedence is url, then bookUrl, then bookId, then id; the first non-null one wins.
        return url != null ? url : bookUrl != null ? bookUrl : bookId != null ? bookId : id;
    }

    public String bookTitle() {
        return title != null ? title : name;
    }

    public String bookLogo() {
        return logo != null ? logo : coverUrl;
    }

    public String getBookKey() {
        return getKey();
    }

    public String getId() {
        return getKey();
    }

    public String getBookId() {
        return getKey();
    }

    public String getName() {
        return bookTitle();
    }

    // 书在源中的节点
    public SiteNode getNode(ActionResult source) {
        return source.getBookNode(bookUrl());
    }

    // 书的原网页地址
    public String getSourceUrl(ActionResult source) {
        // Without a source, the stored URL is returned as is; otherwise the source's node for the
        // book maps it.
        return source == null ? bookUrl() : getNode(source).getWebUrl(bookUrl());
    }

    static String keyOf(String url) {
        // A null URL yields the empty key instead of a hash.
        return url == null ? "" : HashUtil.hash(url);
    }
}

package org.noear.siteder.models;

/**
 * An installed source as stored by the sources DAO, or an add-in record from the add-in server.
 */
public class BookInfo {
    public String key;
    public String url;
    public String title;
    public String tag;
    public String author;
    public String version;
    public String expr;

    public String sourceUrl;
    public String sourceTitle;

    public boolean fromServer;
    public String urlKey;
    public String intro;
    public int type;
    public int vip;
    public int deleted;
    public String src;

    public BookInfo() {
    }

    public BookInfo(String key, String url, String title, String tag, String author) {
        this.key = key;
        this.url = url;
        this.title = title;
        this.tag = tag;
        this.author = author;
    }
}

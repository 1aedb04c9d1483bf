/*
 * Adds the listing site's title and url, a source name and a tag to Book's fields.
 */
package org.noear.siteder.model;

public class BookItem extends Book {
    public String siteTitle;
    public String siteUrl;
    public String sourceName;
    public String tag;
}

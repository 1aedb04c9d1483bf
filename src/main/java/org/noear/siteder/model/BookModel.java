/*
 * Plain record of a saved book; FavoritesStore.resetNew clears its isNew flag.
 */
package org.noear.siteder.model;

public class BookModel {
    public String key;
    public int kind;
    public String url;
    public String title;
    public String author;
    public String updateTime;
    public String coverUrl;
    public boolean isNew;
}

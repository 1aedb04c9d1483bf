/*
 * Holds one grid entry's name, link url and type; the constructors copy the name into title and
 * the url into key and id, and the two-argument form uses type 0.
 */
package org.noear.siteder.model;

public class GridItem {
    public String name;
    public String url;
    public int type;

    public String title;
    public String key;
    public String id;

    public GridItem(String name, String url, int type) {
        this.name = name;
        this.url = url;
        this.type = type;

        this.title = name;
        this.key = url;
        this.id = url;
    }

    public GridItem(String name, String url) {
        this(name, url, 0);
    }
}

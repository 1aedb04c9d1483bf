// Stand-in for the content-source engine: one entry of a source's local catalog.
package org.noear.sited;

public class BookEntry {
    public String name;
    public String url;
    public String logo;
    public String author;
}

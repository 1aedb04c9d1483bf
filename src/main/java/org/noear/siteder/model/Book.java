/*
 * Public mutable fields describing one listed book; kind is a plain number.
 */
package org.noear.siteder.model;

public class Book {
    public String name;
    public String url;
    public String logo;
    public String author;
    public String newSection;
    public String updateTime;
    public String status;
    public int kind;
}

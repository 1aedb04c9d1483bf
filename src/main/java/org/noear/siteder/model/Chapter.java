/*
 * Describes one item of a section, along with its load state, selection state and size. Both
 * constructors copy url into imageUrl. The first takes bookId and sectionId from the section when
 * one is given; the second uses the book id for both.
 */
package org.noear.siteder.model;

public class Chapter {
    public Section section;
    public String url;
    public String imageUrl;
    public String bookId;
    public String sectionId;
    public int time;
    public int index;
    public int position;

    public boolean loaded;
    public boolean isSelected;
    public int width;
    public int height;

    public Chapter(Section section, String url, int time, int index) {
        this.section = section;
        this.url = url;
        this.imageUrl = url;
        this.time = time;
        this.index = index;
        // A null section leaves bookId and sectionId null.
        if (section != null) {
            this.bookId = section.bookId;
            this.sectionId = section.url;
        }
    }

    public Chapter(String bookId, String url) {
        this.bookId = bookId;
        this.url = url;
        this.imageUrl = url;
        this.sectionId = bookId;
    }
}

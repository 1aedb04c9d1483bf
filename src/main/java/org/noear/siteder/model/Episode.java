/*
 * Holds one styled piece of content: text, a type, a colour, bold, italic and underline flags, a
 * size in dp, a link url and an internal flag. The shorter constructors chain into the full one
 * with no colour, no url, zero size and internal false. The three-argument form also sets bold to
 * false.
 */
package org.noear.siteder.model;

public class Episode {
    public String key;
    public String content;
    public int type;
    public String color;
    public boolean bold;
    public boolean italic;
    public boolean underline;
    public int widthDp;
    public int heightDp;
    public String url;
    public boolean internal;

    public Episode(String key, String content, int type, String color, boolean bold, boolean italic,
                   boolean underline, int widthDp, int heightDp, String url, boolean internal) {
        this.key = key;
        this.content = content;
        this.type = type;
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.url = url;
        this.internal = internal;
    }

    public Episode(String key, String content, int type, boolean bold) {
        this(key, content, type, null, bold, false, false, 0, 0, null, false);
    }

    public Episode(String key, String content, int type) {
        this(key, content, type, false);
    }
}

package org.noear.siteder.model;

/**
 * A book's linked page: its url and the node type it opens as.
 */
public class LinkPage {
    public String url;
    public int type;
}

package org.noear.siteder.utils;

/**
 * Cursor shared by the parse calls of one list: entries parsed so far, and whether they go in
 * front of the existing items.
 */
public class ParseState {
    public int index;
    public int count;
    public boolean prepend;
}

/*
 * A generic ArrayList subtype that adds no members of its own.
 */
package org.noear.siteder.utils;

import java.util.ArrayList;

public class ItemList<T> extends ArrayList<T> {
}

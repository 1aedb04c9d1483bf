/*
 * Holds reading-history entries in one mutable list that callers fill and read directly.
 */
package org.noear.siteder.data.model;

import org.noear.siteder.model.BookModel;

import java.util.ArrayList;
import java.util.List;

public class HistoryList {
    public List<BookModel> items = new ArrayList<>();
}

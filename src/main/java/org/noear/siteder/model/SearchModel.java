/*
 * Collects search results in one list. A book whose name matches one already listed is refused,
 * and reset empties the list as well as the base state.
 */
package org.noear.siteder.model;

import java.util.ArrayList;
import java.util.List;

public class SearchModel extends SearchParams {
    public final List<BookItem> books = new ArrayList<>();

    @Override
    public void reset() {
        super.reset();
        books.clear();
    }

    @Override
    public boolean isDuplicate(String bookName) {
        for (BookItem b : books) {
            // A null bookName never matches, so every book without a name is kept.
            if (b.name != null && b.name.equals(bookName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBookAdded(BookItem book) {
        books.add(book);
    }
}

/*
 * Sorts search results into four tabs by how well they match keywordLower. A book whose name is
 * already in any of the tabs is refused.
 */
package org.noear.siteder.model;

import java.util.ArrayList;
import java.util.List;

public class SearchTabsModel extends SearchParams {
    public final List<BookItem> exactTitles = new ArrayList<>();
    public final List<BookItem> titleMatches = new ArrayList<>();
    public final List<BookItem> authorMatches = new ArrayList<>();
    public final List<BookItem> otherMatches = new ArrayList<>();

    @Override
    public void reset() {
        super.reset();
        exactTitles.clear();
        titleMatches.clear();
        authorMatches.clear();
        otherMatches.clear();
    }

    @Override
    public boolean isDuplicate(String bookName) {
        return contains(exactTitles, bookName) || contains(titleMatches, bookName)
                || contains(authorMatches, bookName) || contains(otherMatches, bookName);
    }

    private static boolean contains(List<BookItem> list, String bookName) {
        for (BookItem b : list) {
            if (b.name != null && b.name.equals(bookName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBookAdded(BookItem book) {
        // Only the book's text is lowercased here, so keywordLower must already be in lower case.
        // A null name or author counts as empty text.
        String name = book.name == null ? "" : book.name.toLowerCase();
        String author = book.author == null ? "" : book.author.toLowerCase();

        // The order of the tests decides the tab. With keyword "sea", the name "Sea" goes to
        // exactTitles and "The Sea Wolf" goes to titleMatches. A name without the keyword but with
        // author "Sean" goes to authorMatches. An empty keyword sends named books to titleMatches.
        if (name.equals(keywordLower)) {
            exactTitles.add(book);
        } else if (name.contains(keywordLower)) {
            titleMatches.add(book);
        } else if (author.contains(keywordLower)) {
            authorMatches.add(book);
        } else {
            otherMatches.add(book);
        }
    }
}

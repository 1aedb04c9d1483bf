package org.noear.siteder.model;

import java.util.ArrayList;
import java.util.List;

public class SearchTabsModel extends SearchParams {
    public final List<BookItem> results1 = new ArrayList<>();
    public final List<BookItem> results2 = new ArrayList<>();
    public final List<BookItem> results3 = new ArrayList<>();
    public final List<BookItem> results4 = new ArrayList<>();

    @Override
    public void reset() {
        super.reset();
        results1.clear();
        results2.clear();
        results3.clear();
        results4.clear();
    }

    @Override
    public boolean isDuplicate(String bookName) {
        return contains(results1, bookName) || contains(results2, bookName)
                || contains(results3, bookName) || contains(results4, bookName);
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
    public void onBookAdded(BookItem i) {
        String name = i.name == null ? "" : i.name.toLowerCase();
        String author = i.author == null ? "" : i.author.toLowerCase();

        if (name.equals(keywordLower)) {
            results1.add(i);
        } else if (name.contains(keywordLower)) {
            results2.add(i);
        } else if (author.contains(keywordLower)) {
            results3.add(i);
        } else {
            results4.add(i);
        }
    }
}

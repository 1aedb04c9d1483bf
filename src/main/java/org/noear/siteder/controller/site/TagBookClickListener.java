/*
 * Opens what a tapped grid item in a site tag list stands for, either a nested tag list or a book.
 * The position indexes the fragment's bookList.books, the same list the adapter shows, so taps
 * line up with cells.
 */
package org.noear.siteder.controller.site;

import android.view.View;
import android.widget.AdapterView;

import org.noear.siteder.Navigator;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.model.Book;

final class TagBookClickListener implements AdapterView.OnItemClickListener {
    private final SiteTagListFragment fragment;

    private TagBookClickListener(SiteTagListFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener create(SiteTagListFragment fragment) {
        return new TagBookClickListener(fragment);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {

        // The source's tag node for the book URL decides: a match opens a SubtagFragment sharing
        // this source, with the book's URL, name and logo as its tag info; otherwise the book
        // opens with the source's getBookDtype value for that URL.
        Book book = fragment.bookList.books.get(pos);

        // Books whose id appears in the site result open a SubtagFragment sharing this source.
        // All others open the reader with the site URL.
        if (fragment.source.getTagNode(book.url).isMatch(book.url)) {
            SubtagFragment subtagFragment = new SubtagFragment();
            subtagFragment.source = fragment.source;
            subtagFragment.tagInfo = new BookConfigDao(book.url, book.name, book.logo);
            Navigator.openFragment(fragment, subtagFragment);
        } else {
            Navigator.openBook(fragment, book, fragment.source.getBookDtype(book.url));
        }

    }
}

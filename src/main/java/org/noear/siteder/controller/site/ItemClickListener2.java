package org.noear.siteder.controller.site;

import android.view.View;
import android.widget.AdapterView;

import org.noear.siteder.Navigator;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.model.Book;

final class ItemClickListener2 implements AdapterView.OnItemClickListener {
    private final SiteTagListFragment fragment;

    private ItemClickListener2(SiteTagListFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener create(SiteTagListFragment fragment) {
        return new ItemClickListener2(fragment);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view2, int pos, long id) {

        // pos indexes bookList.books directly, the same list the adapter holds.
        Book book = fragment.bookList.books.get(pos);

        // Books whose id appears in the site result open a SubtagFragment sharing this siteDao.
        // All others open the reader with the site URL.
        if (fragment.siteDao.getTagNode(book.url).isMatch(book.url)) {
            SubtagFragment fragment1 = new SubtagFragment();
            fragment1.bookDao = fragment.siteDao;
            fragment1.sectionInfo = new BookConfigDao(book.url, book.name, book.logo);
            Navigator.openFragment(fragment, fragment1);
        } else {
            Navigator.openBook(fragment, book, fragment.siteDao.getBookDtype(book.url));
        }

    }
}

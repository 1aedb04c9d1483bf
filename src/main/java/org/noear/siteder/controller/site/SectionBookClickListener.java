package org.noear.siteder.controller.site;

import android.view.View;
import android.widget.AdapterView;

import org.noear.siteder.Navigator;
import org.noear.siteder.model.Book;

final class SectionBookClickListener implements AdapterView.OnItemClickListener {
    private final SectionBaseFragment owner;

    private SectionBookClickListener(SectionBaseFragment owner) {
        this.owner = owner;
    }

    public static AdapterView.OnItemClickListener create(SectionBaseFragment owner) {
        return new SectionBookClickListener(owner);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes bookList.books directly, so the adapter's items must be that same
        // list. setupAdapter and the load-more path keep them the same.
        Book book = owner.bookList.books.get(position);
        Navigator.open(owner, book, owner.source.getBookDtype(book.url));
    }
}

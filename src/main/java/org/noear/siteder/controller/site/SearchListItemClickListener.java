/*
 * Opens the search result that was tapped, after it looks up which source handles the book's URL.
 * With no source, the book opens with its own kind. A source at engine 26 or above whose tag node
 * matches the URL opens as a grid item built from the name and URL. Every other case opens the
 * book with the source's type for that URL.
 */
package org.noear.siteder.controller.site;

import android.view.View;
import android.widget.AdapterView;

import org.noear.siteder.Navigator;
import org.noear.siteder.model.Book;
import org.noear.siteder.model.GridItem;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.entity.ActionResult;

final class SearchListItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchListWidget owner;

    private SearchListItemClickListener(SearchListWidget owner) {
        this.owner = owner;
    }

    public static AdapterView.OnItemClickListener create(SearchListWidget widget) {
        return new SearchListItemClickListener(widget);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes owner.items, which setItems replaces together with the adapter's list,
        // so the tapped row and the book agree.
        Book book = owner.items.get(position);
        ActionResult result = SourceApi.findSource(book.url);
        if (result == null) {
            Navigator.open(owner.fragment, book, book.kind);
        } else if (result.engine >= 26) {
            if (result.getTagNode(book.url).isMatch(book.url)) {
                Navigator.open(owner.fragment, result, new GridItem(book.name, book.url));
            } else {
                Navigator.open(owner.fragment, book, result.getBookDtype(book.url));
            }
        } else {
            Navigator.open(owner.fragment, book, result.getBookDtype(book.url));
        }
    }
}

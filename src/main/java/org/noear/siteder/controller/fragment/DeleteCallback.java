package org.noear.siteder.controller.fragment;

import org.noear.sited.LoadCallback;
import org.noear.siteder.model.BookDetail;
import org.noear.siteder.dao.BookActions;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.db.BookDownloadDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.models.CollectionItem;

/**
 * The result code is ignored; the book's stored data is deleted regardless.
 */
final class DeleteCallback implements LoadCallback {
    private final CollectionPage owner;
    private final ActionResult file;
    private final BookDetail worker;
    private final CollectionItem item;

    DeleteCallback(CollectionPage owner, ActionResult source, BookDetail worker, CollectionItem item) {
        this.owner = owner;
        this.file = source;
        this.worker = worker;
        this.item = item;
    }

    @Override
    public final void run(Integer code) {
        BookActions.deleteBook(file, worker, () -> {
            DialogHelper.dismissPopup(owner.activity);

            // Passes null for the section, unlike the single-section delete in CollectionPage.
            BookDownloadDao.deleteTasks(item.bookUrl, null);
            BookDownloadDao.deleteSections(item.bookUrl, null);

            owner.refresh();
        });
    }
}

/*
 * Receives download progress while BookDetailFragment is started and copies it onto the matching
 * section in the fragment's bookState. A finished section is reset and recorded as downloaded,
 * then the list is redrawn.
 */
package org.noear.siteder.controller.site;

import common.lib.callback.TaskCounter;
import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.DownloadListener;
import org.noear.siteder.model.Section;
import org.noear.siteder.models.CollectionItem;
import org.noear.siteder.model.BookDetail;

final class DownloadProgressListener implements DownloadListener {
    private final BookDetailFragment fragment;

    DownloadProgressListener(BookDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Finds the section in detail with the same id, or null when there is none.
     */
    private Section searchSection(BookDetail detail, int id) {
        for (Section section : detail.sections()) {
            if (section.getId() == id) {
                return section;
            }
        }

        return null;
    }

    @Override
    public final void onChanged(TaskCounter sender, CollectionItem event, Section item, Integer code, Integer progress,
            Integer total) {
        // Code 11 shows a Wi-Fi hint for any book, before the book match below.
        if (code == 11) {
            DialogHelper.showToast(R.string.hint_down_wifi);
        }

        if (item != null && fragment.bookState != null && fragment.bookState.downloadedIds != null
                && event.bookKey.hashCode() == fragment.bookState.key.hashCode()) {
            item = searchSection(fragment.bookState, item.getId());

            if (item != null) {
                item.progress = progress;
                item.total = total;

                // Done means progress above zero and equal to total. For example, 5 of 5 is reset
                // to 0 of 0 and its id is recorded; 0 of 0 is not done. equals compares the
                // Integer values, not the references.
                if (progress > 0
                        && progress.equals(total)) {
                    item.progress = 0;
                    item.total = 0;
                    fragment.bookState.downloadedIds.add(item.getId());
                }

                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}

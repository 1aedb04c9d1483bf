/*
 * Reports a long press on a download row's block to DownloadCell's callback with code 2, using the
 * CollectionItem in the view's tag.
 */
package org.noear.siteder.widget.cell;

import android.view.View;

import org.noear.siteder.models.CollectionItem;

final class DownloadLongClickListener implements View.OnLongClickListener {
    private final DownloadCell cell;

    private DownloadLongClickListener(DownloadCell cell) {
        this.cell = cell;
    }

    public static View.OnLongClickListener create(DownloadCell cell) {
        return new DownloadLongClickListener(cell);
    }

    @Override
    public final boolean onLongClick(View v) {
        CollectionItem data = (CollectionItem) v.getTag();
        cell.callback.run(data, 2);
        // Returning true consumes the press, so no click is delivered after it.
        return true;
    }
}

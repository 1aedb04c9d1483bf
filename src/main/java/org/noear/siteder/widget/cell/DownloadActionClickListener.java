/*
 * Turns a tap on a download row's action button into a callback code: 3 for a running item, and 4
 * for one in error or paused.
 */
package org.noear.siteder.widget.cell;

import android.view.View;

import org.noear.siteder.models.CollectionItem;

final class DownloadActionClickListener implements View.OnClickListener {
    private final DownloadCell cell;

    private DownloadActionClickListener(DownloadCell cell) {
        this.cell = cell;
    }

    public static View.OnClickListener create(DownloadCell cell) {
        return new DownloadActionClickListener(cell);
    }

    @Override
    public final void onClick(View v) {
        CollectionItem data = (CollectionItem) v.getTag();

        // The item is the tag set in DownloadCell.bind. Any other status, such as 9, sends
        // nothing.
        if (data.status == 0) {
            cell.callback.run(data, 3);
        } else if (data.status == 1 || data.status == 2) {
            cell.callback.run(data, 4);
        }
    }
}

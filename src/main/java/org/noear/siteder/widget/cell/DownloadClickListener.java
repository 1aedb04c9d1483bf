/*
 * Reports a tap on a download row's block to DownloadCell's callback with code 1, taking the
 * CollectionItem from the tapped view's tag.
 */
package org.noear.siteder.widget.cell;

import android.view.View;

import org.noear.siteder.models.CollectionItem;

final class DownloadClickListener implements View.OnClickListener {
    private final DownloadCell cell;

    private DownloadClickListener(DownloadCell cell) {
        this.cell = cell;
    }

    public static View.OnClickListener create(DownloadCell cell) {
        return new DownloadClickListener(cell);
    }

    @Override
    public final void onClick(View v) {
        CollectionItem data = (CollectionItem) v.getTag();
        cell.callback.run(data, 1);
    }
}

/*
 * Binds a CollectionItem download into a row with title, note, url, a state line and a progress
 * bar, and picks what shows from item.status. A running item shows the bar in place of the state
 * text once bytes or segment detail exist. Other states show a label followed by the author. Each
 * bind tags the row block and the action button with the item and attaches new listeners. At click
 * time these read the tag and pass it to the shared callback with a code: 1 for a tap, 2 for a
 * long press, and 3 or 4 from the action button.
 */
package org.noear.siteder.widget.cell;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.lib.callback.BiCallback;

import org.noear.siteder.R;
import org.noear.siteder.models.CollectionItem;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.widget.skin.UCProgressBar;

public final class DownloadCell extends BaseCell {
    /**
     * Receives (item, code) from the three listener classes. It is set once in the constructor.
     */
    BiCallback<CollectionItem, Integer> callback;
    Button action;
    LinearLayout block;

    TextView title;
    TextView note;
    TextView state;
    TextView url;

    UCProgressBar progress;

    public DownloadCell(Context context,
                        BiCallback<CollectionItem, Integer> clickCallback) {
        super(context, R.layout.cell_down);

        block = findView(R.id.block);
        action = findView(R.id.actBtn);

        title = findView(R.id.title);
        note = findView(R.id.note);
        state = findView(R.id.state);
        url = findView(R.id.url);

        progress = findView(R.id.progress);
        progress.setBackgroundColor(ThemeManager.current().backgroundColor);

        callback = clickCallback;
    }

    @Override
    public final void bind(Object o, int pos) {
        CollectionItem item = (CollectionItem) o;

        String byAuthor = null;
        title.setText(item.title);
        note.setText(item.note);
        this.url.setText(item.url);

        byAuthor = "  [by " + item.author + "]";

        // status: 0 running, 1 error, 2 paused, 9 completed
        switch (item.status) {
            case 0:
                // With nothing downloaded and no segment detail yet, the item counts as queued and
                // shows a label instead of the bar.
                if (item.doneSize <= 0 && item.detail == null) {
                    state.setText("排队中" + byAuthor);

                    progress.setVisibility(View.GONE);
                    state.setVisibility(View.VISIBLE);
                } else {
                    // In segmented mode the primary progress counts finished segments, and the
                    // secondary progress adds the byte fraction spread over the segments left. For
                    // max 10, progress 4, doneSize 50 and totalSize 200: the fraction is 0.25, 6 ×
                    // 0.25 = 1.5, and the secondary is 5.5, cut to 5.
                    if (item.segmented && item.detail != null) {
                        progress.setMax(item.detail.max);
                        progress.setProgress(item.detail.progress);

                        // With totalSize 0 this double division gives Infinity, or NaN when
                        // doneSize is also 0. The int cast below turns these into
                        // Integer.MAX_VALUE or 0.
                        double byteFraction = 1.0 * item.doneSize / item.totalSize;
                        double remainingDone = byteFraction * (item.detail.max - item.detail.progress);
                        double secondaryProgress = remainingDone + item.detail.progress;
                        progress.setSecondaryProgress((int) secondaryProgress);

                        state.setText(item.detail.progress + "/" + item.detail.max + " | " + (item.doneSize) + byAuthor);
                    } else {
                        // Without segments, the bar counts bytes directly. The secondary progress
                        // is reset because a recycled row may still carry one.
                        progress.setMax(item.totalSize);
                        progress.setProgress(item.doneSize);
                        progress.setSecondaryProgress(0);

                        state.setText((item.doneSize) + "/" + (item.totalSize) + byAuthor);
                    }

                    progress.setVisibility(View.VISIBLE);
                    state.setVisibility(View.GONE);
                }
                break;
            case 1:
                state.setText("下载出错" + byAuthor);
                progress.setVisibility(View.GONE);

                state.setVisibility(View.VISIBLE);
                break;
            case 2:
                state.setText("已暂停" + byAuthor);
                progress.setVisibility(View.GONE);

                state.setVisibility(View.VISIBLE);
                break;
            case 9:
                state.setText("已完成" + byAuthor);
                progress.setVisibility(View.GONE);

                state.setVisibility(View.VISIBLE);
                break;
        }

        // A running item offers pause, and an item in error or paused offers refresh.
        if (item.status == 0) {
            action.setBackgroundResource(R.drawable.pause);

            if (item.doneSize > 0) {
                state.setTextColor(ThemeManager.current().accentColor);
            } else {
                state.setTextColor(ThemeManager.current().subTextColor);
            }
        } else {
            if (item.status == 1 || item.status == 2) {
                action.setBackgroundResource(R.drawable.refresh);
            }

            state.setTextColor(ThemeManager.current().subTextColor);
        }


        // A completed item has no action to offer, so the button is hidden.
        if (item.status == 9) {
            action.setVisibility(View.GONE);
        } else {
            action.setVisibility(View.VISIBLE);
        }

        // This check runs after the ones above, so it decides the final state color: accent for an
        // error, sub-text for everything else.
        if (item.status == 1) {
            state.setTextColor(ThemeManager.current().accentColor);
        } else {
            state.setTextColor(ThemeManager.current().subTextColor);
        }

        note.setTextColor(ThemeManager.current().subTextColor);
        this.url.setTextColor(ThemeManager.current().subTextColor);

        // The listeners hold only the cell; the item they report travels in these tags.
        this.block.setTag(item);
        this.block.setOnClickListener(DownloadClickListener.create(this));
        this.block.setOnLongClickListener(DownloadLongClickListener.create(this));

        this.action.setTag(item);
        this.action.setOnClickListener(DownloadActionClickListener.create(this));
    }
}

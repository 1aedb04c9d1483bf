/*
 * Binds a Section to a cell_down row and routes taps to three optional callbacks set by the owner.
 * Whether the section counts as downloaded comes from the BookDetail's downloadedIds. It is read
 * when binding to pick the layout, and again at click time to choose between delete and download.
 * A section with a positive total that is not downloaded shows its progress count and bar in place
 * of the action button.
 */
package org.noear.siteder.widget.cell;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.func.callback.Callback;

import org.noear.siteder.R;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.model.BookDetail;
import org.noear.siteder.model.Section;
import org.noear.siteder.widget.skin.UCProgressBar;

/**
 * One section of a book page. A tap plays it; the action button downloads it, or deletes its
 * downloaded data once its id is in the book's downloaded ids. While a download runs the row
 * shows its progress instead of the button.
 */
public final class BookItemCell extends BaseCell {
    public Callback<Section> onPlay;
    public Callback<Section> onDownload;
    public Callback<Section> onDelete;

    /**
     * Only read here; its downloadedIds decide between the delete and the download look and
     * action.
     */
    BookDetail bookState;

    LinearLayout block;
    Button action;
    TextView title;
    TextView note;
    TextView state;
    TextView url;
    UCProgressBar progress;

    public BookItemCell(Context context, BookDetail bookState) {
        super(context, R.layout.cell_down);

        this.bookState = bookState;

        block = findView(R.id.block);
        action = findView(R.id.actBtn);
        title = findView(R.id.title);
        note = findView(R.id.note);
        state = findView(R.id.state);
        url = findView(R.id.url);
        progress = findView(R.id.progress);
        // The background is set once from the theme current at construction; text colours are
        // refreshed on every bind.
        progress.setBackgroundColor(ThemeManager.current().backgroundColor);

        // The state and url views are never shown by this cell.
        state.setVisibility(View.GONE);
        url.setVisibility(View.GONE);
    }

    @Override
    public final void bind(Object obj, int position) {
        Section item = (Section) obj;

        title.setText(item.name);
        title.setTextColor(ThemeManager.current().textColor);
        note.setTextColor(ThemeManager.current().subTextColor);

        boolean downloaded = bookState.downloadedIds.contains(item.getId());

        // For example progress 3 of total 10 shows "3/10" and a bar at 3 of 10. A total of 0, or a
        // section already downloaded, shows the button instead.
        if (item.total > 0 && downloaded == false) {
            note.setText(item.progress + "/" + item.total);
            note.setVisibility(View.VISIBLE);
            progress.setMax(item.total);
            progress.setProgress(item.progress);
            // Reset so a value from an earlier bind does not show.
            progress.setSecondaryProgress(0);
            progress.setVisibility(View.VISIBLE);
            action.setVisibility(View.GONE);
        } else {
            note.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            action.setVisibility(View.VISIBLE);

            if (downloaded) {
                action.setBackgroundResource(R.drawable.delete_all);
            } else {
                action.setBackgroundResource(R.drawable.down_all);
            }
        }

        // Listeners are replaced on each bind and capture this item, so a reused row acts on the
        // section bound last.
        block.setOnClickListener(v -> {
            if (onPlay != null) {
                onPlay.run(item);
            }
        });

        action.setOnClickListener(v -> {
            // Re-read at click time rather than reusing the bound value, so the choice follows
            // downloadedIds as it is when tapped.
            if (bookState.downloadedIds.contains(item.getId())) {
                if (onDelete != null) {
                    onDelete.run(item);
                }
            } else {
                if (onDownload != null) {
                    onDownload.run(item);
                }
            }
        });
    }
}

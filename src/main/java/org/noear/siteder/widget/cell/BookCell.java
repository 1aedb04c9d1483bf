/*
 * Displays one book row. The constructor looks up the child views once and colours the new tag
 * from the current theme. bind fills the title, update time, author and cover for a BookModel,
 * then stores that model as the block's tag. The click listeners read the tag back and pass it to
 * the callback given here, with 1 for a tap and 2 for a long press.
 */
package org.noear.siteder.widget.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.lib.callback.BiCallback;

import org.noear.siteder.R;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.model.BookModel;

public final class BookCell extends BaseCell {
    View block ;
    ImageView icon ;
    TextView title;
    TextView updateTime;
    TextView newTag;
    TextView state ;

    /**
     * Called by the tap and long-press listeners in this package, which pass the action code first
     * and the book second.
     */
    BiCallback<Integer, BookModel> listener;

    public BookCell(Context context, BiCallback<Integer,BookModel> clickListener) {
        super(context, R.layout.cell_book_my);

        block = findView(R.id.block);
        icon = findView(R.id.ico);
        title = findView(R.id.title);
        updateTime = findView(R.id.updateTime);
        newTag = findView(R.id.newtag);
        state = findView(R.id.state);

        newTag.setTextColor(ThemeManager.current().tagTextColor);


        listener = clickListener;
    }

    @Override
    public final void bind(Object obj, int position) {
        BookModel item = (BookModel)obj;

        // Clears the recycled row's old cover so it is not shown while the new one loads.
        icon.setImageBitmap(null);
        title.setText(item.title);
        updateTime.setText(item.updateTime);
        state.setText("[by " + item.author + "]");

        if (item.isNew) {
            newTag.setVisibility(View.VISIBLE);
        } else {
            newTag.setVisibility(View.GONE);
        }

        updateTime.setTextColor(ThemeManager.current().subTextColor);
        state.setTextColor(ThemeManager.current().subTextColor);

        icon.setImageBitmap(null);

        ImageLoaderHelper.displayImage(icon,item.coverUrl,item.url);

        block.setTag(item);
        block.setOnClickListener(BookClickListener.create(this));
        block.setOnLongClickListener(BookLongClickListener.create(this));
    }
}

/*
 * Fills a cell_main_update_img row from a BookItem. The title adds the author in brackets when one
 * is given, the second line shows the source name or, when that is empty, the site title, and
 * ImageLoaderHelper loads the cover.
 */
package org.noear.siteder.widget.cell;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.siteder.R;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.model.BookItem;

/**
 * One search result: the cover, the book name with its author, and the source that found it.
 */
public final class ResultCell extends BaseCell {
    ImageView icon;
    TextView title;
    TextView time;

    public ResultCell(Context context) {
        super(context, R.layout.cell_main_update_img);

        icon = findView(R.id.ico);
        title = findView(R.id.title);
        time = findView(R.id.time);
    }

    @Override
    public final void bind(Object obj, int position) {
        BookItem item = (BookItem) obj;

        if (TextUtils.isEmpty(item.author)) {
            title.setText(item.name);
        } else {
            // For example name "X" with author "Y" shows "X [by Y]".
            title.setText(item.name + " [by " + item.author + "]");
        }

        if (TextUtils.isEmpty(item.sourceName)) {
            time.setText(item.siteTitle);
        } else {
            time.setText(item.sourceName);
        }
        time.setTextColor(ThemeManager.current().subTextColor);

        // Cleared first so a reused row does not show the previous book's cover while the new one
        // loads.
        icon.setImageBitmap(null);
        ImageLoaderHelper.displayImage(icon, item.logo, item.url);
    }
}

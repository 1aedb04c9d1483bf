/*
 * Fills a cell_main_update_img2 row from a Book and sizes its cover to the row's width, using the
 * SiteNode's ratio for the height. The size is set both when binding, from the row's current
 * width, and from onLayoutChange, which BaseCell registers on the view. Rows bound before their
 * first layout are therefore still sized once laid out.
 */
package org.noear.siteder.widget.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.siteder.R;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.model.Book;
import org.noear.siteder.utils.DensityUtil;

/**
 * Book of a tag or section list with a wide cover: the cell width minus 30dp, its height from the
 * node's ratio (2:1 when unset).
 */
public final class StyledBookCell extends BaseCell {
    ImageView icon;
    TextView title;
    TextView time;

    SiteNode node;

    public StyledBookCell(Context context, SiteNode node) {
        super(context, R.layout.cell_main_update_img2);

        this.node = node;
        icon = findView(R.id.ico);
        title = findView(R.id.title);
        time = findView(R.id.time);
    }

    /**
     * Skipped for width 0 and when the width already matches, which also stops a relayout from
     * resizing again. If 30dp is 90 px, a width of 390 gives a 300-wide cover that is 150 high
     * with no ratio, or 200 high with ratio 1.5.
     */
    private void adjustWidth(int w) {
        if (w > 0) {
            int imageWidth = w - DensityUtil.dp2px(30);
            ViewGroup.LayoutParams lp = icon.getLayoutParams();
            if (imageWidth != lp.width) {
                lp.width = imageWidth;
                if (node.ratio > 0) {
                    lp.height = (int) (lp.width / node.ratio);
                } else {
                    lp.height = (int) (lp.width / 2d);
                }
                icon.setLayoutParams(lp);
            }
        }
    }

    @Override
    public final void bind(Object obj, int position) {
        Book item = (Book) obj;

        if (TextUtils.isEmpty(item.newSection)) {
            title.setText(item.name);
        } else {
            // A section text that already holds a '[' is appended as it is; any other gets
            // brackets, so "Ch 5" shows as "Name [Ch 5]".
            if (item.newSection.indexOf('[') < 0) {
                title.setText(item.name + " [" + item.newSection + "]");
            } else {
                title.setText(item.name + " " + item.newSection);
            }
        }

        time.setText(item.updateTime);
        time.setTextColor(ThemeManager.current().subTextColor);

        adjustWidth(view.getWidth());
        icon.setImageBitmap(null);
        ImageLoaderHelper.displayImage(icon, item.logo, item.url);
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // right - left is the row's new width.
        adjustWidth(right - left);
    }
}

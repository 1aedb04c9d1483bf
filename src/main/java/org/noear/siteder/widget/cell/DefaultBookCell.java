package org.noear.siteder.widget.cell;

import android.content.Context;
import android.text.TextUtils;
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
 * Book of a tag or section list with a small cover whose shorter side is 60dp and whose shape
 * follows the node's ratio.
 */
public final class DefaultBookCell extends BaseCell {
    ImageView icon;
    TextView title;
    TextView time;

    SiteNode node;

    public DefaultBookCell(Context context, SiteNode node) {
        super(context, R.layout.cell_main_update_img);

        this.node = node;
        icon = findView(R.id.ico);
        title = findView(R.id.title);
        time = findView(R.id.time);
    }

    @Override
    public final void bind(Object obj, int position) {
        Book item = (Book) obj;

        if (TextUtils.isEmpty(item.newSection)) {
            title.setText(item.name);
        } else {
            if (item.newSection.indexOf('[') < 0) {
                title.setText(item.name + " [" + item.newSection + "]");
            } else {
                title.setText(item.name + " " + item.newSection);
            }
        }

        time.setText(item.updateTime);
        time.setTextColor(ThemeManager.current().subTextColor);

        ViewGroup.LayoutParams layout = icon.getLayoutParams();
        if (node.ratio > 0) {
            if (node.ratio > 1) {
                layout.height = DensityUtil.dp2px(60);
                layout.width = (int) (layout.height * node.ratio);
            } else {
                layout.width = DensityUtil.dp2px(60);
                layout.height = (int) (layout.width / node.ratio);
            }
        } else {
            layout.width = DensityUtil.dp2px(60);
            layout.height = DensityUtil.dp2px(60);
        }
        icon.setLayoutParams(layout);

        icon.setImageBitmap(null);
        ImageLoaderHelper.displayImage(icon, item.logo, item.url);
    }
}

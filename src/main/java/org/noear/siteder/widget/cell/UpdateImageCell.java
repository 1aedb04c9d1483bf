/*
 * Update row with a cover icon. The title follows the same rule as UpdateCell. On each bind the
 * icon's box is sized from the ratio of the SiteNode fixed at construction, given directly or
 * taken from an ActionResult's updatesNode, and then the logo is loaded into it.
 */
package org.noear.siteder.widget.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.siteder.R;
import org.noear.siteder.model.Book;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;

public final class UpdateImageCell extends BaseCell {
    ImageView icon;
    TextView title ;
    TextView time ;

    SiteNode node;
    public UpdateImageCell(Context context, ActionResult result) {
        // Uses the result's updates node for icon sizing.
        this(context, result.updatesNode);
    }

    /**
     * A book of a tag or section list: the icon is sized by that list's node.
     */
    public UpdateImageCell(Context context, SiteNode node) {
        super(context, R.layout.cell_main_update_img);

        this.node = node;
        icon = findView(R.id.ico);
        title = findView(R.id.title);
        time = findView(R.id.time);
    }

    @Override
    public final void bind(Object obj, int position) {
        Book item = (Book)obj;

        if (TextUtils.isEmpty(item.newSection)) {
            title.setText(item.name);
        }else {
            if(item.newSection.indexOf('[')<0) {
                title.setText(item.name + " [" + item.newSection + "]");
            }else{
                title.setText(item.name + " " + item.newSection);
            }
        }

        time.setText(item.updateTime);
        time.setTextColor(ThemeManager.current().subTextColor);


        ViewGroup.LayoutParams layout = icon.getLayoutParams();
        // The ratio is width over height and the shorter side is fixed at 60dp. Ratio 1.5 gives
        // 60dp high by 90dp wide, ratio 0.75 gives 60dp wide by 80dp high, and exactly 1 or a
        // ratio of 0 or less gives a 60dp square.
        if (node.ratio > 0) {
            if (node.ratio > 1) {
                layout.height = DensityUtil.dp2px(60);
                layout.width = (int) (layout.height * node.ratio);
                icon.setLayoutParams(layout);
            } else {
                layout.width = DensityUtil.dp2px(60);
                layout.height = (int) (layout.width / node.ratio);
                icon.setLayoutParams(layout);
            }
        } else {
            layout.width = DensityUtil.dp2px(60);
            layout.height = DensityUtil.dp2px(60);
            icon.setLayoutParams(layout);
        }

        // Clears the recycled row's previous logo so it does not show while the new one loads.
        icon.setImageBitmap(null);
        ImageLoaderHelper.displayImage(icon, item.logo, item.url);
    }
}

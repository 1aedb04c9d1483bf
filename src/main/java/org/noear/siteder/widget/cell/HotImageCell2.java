package org.noear.siteder.widget.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.siteder.R;
import org.noear.siteder.model.Site;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.utils.DensityUtil;

/**
 * Site tile with a different layout but the same width-driven sizing as HotImageCell.
 */
public final class HotImageCell2 extends BaseCell {
    ActionResult model;
    ImageView icon;
    TextView title;

    public HotImageCell2(Context context, ActionResult item) {
        super(context, R.layout.cell_main_hot_img2);

        model = item;
        icon = (ImageView) findView(R.id.ico);
        title = (TextView) findView(R.id.title);
    }

    @Override
    public final void bind(Object o, int pos) {
        Site site = (Site) o;

        title.setText(site.name);
        // Clears the previous bitmap so a reused cell does not keep the last site's image until
        // the new one is displayed.
        icon.setImageBitmap(null);
        ImageLoaderHelper.displayImage(icon, site.logo, site.url);
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int left_wt, int top_wt, int right_wt, int bottom_wt) {
        int picWidth = right - left - DensityUtil.dp2px(30);

        ViewGroup.LayoutParams p = icon.getLayoutParams();

        // setLayoutParams triggers another layout pass. Returning once the width already matches
        // ends that loop.
        if (picWidth == p.width) {
            return; //已处理完成
        }

        // The ratio is width over height, so 700px wide at 0.7 gives 1000px high. When there is no
        // ratio, 0.7 is used.
        if (model.hotsNode.ratio > 0) {
            p.width = picWidth;
            p.height = (int) (p.width / model.hotsNode.ratio);

            icon.setLayoutParams(p);
        } else {
            p.width = picWidth;
            p.height = (int) (p.width / 0.7);

            icon.setLayoutParams(p);
        }
    }
}

package org.noear.siteder.widget.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.noear.siteder.R;
import org.noear.siteder.model.Site;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.widget.skin.UCBlock;

/**
 * Text-only site tile whose block is sized like the image tiles' pictures.
 */
public final class HotNoImageCell extends BaseCell {
    ActionResult model;
    UCBlock block;
    TextView title;

    public HotNoImageCell(Context context, ActionResult item) {
        super(context, R.layout.cell_main_hot_noimg);

        model = item;
        block = (UCBlock) findView(R.id.block);
        title = (TextView) findView(R.id.title);
    }

    @Override
    public final void bind(Object o, int pos) {
        Site site = (Site) o;
        title.setText(site.name);
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int left_wt, int top_wt, int right_wt, int bottom_wt) {
        int picWidth = right - left - DensityUtil.dp2px(30);
        ViewGroup.LayoutParams p = block.getLayoutParams();
        // setLayoutParams triggers another layout pass. Returning once the width already matches
        // ends that loop.
        if (picWidth == p.width) {
            return; //已处理完成
        }

        // The ratio is width over height, so 700px wide at 0.7 gives 1000px high. Without a ratio
        // the block is square.
        if (model.hotsNode.ratio > 0) {
            p.width = picWidth;
            p.height = (int) (p.width / model.hotsNode.ratio);
            block.setLayoutParams(p);
        } else {
            p.width = picWidth;
            p.height = p.width;
            block.setLayoutParams(p);
        }
    }
}

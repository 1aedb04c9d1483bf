package org.noear.siteder.widget.cell;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.noear.siteder.R;
import org.noear.siteder.model.GridItem;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.widget.skin.UCBlock;

/**
 * Tag chip whose height, weight and colours depend on the bound GridItem's type and url.
 */
public final class TagCell extends BaseCell {
    UCBlock block;
    TextView title ;

    public TagCell(Context context) {
        super(context, R.layout.cell_main_tag);

        block = findView(R.id.block);
        title = findView(R.id.title);
    }

    @Override
    public final void bind(Object obj, int position) {
        GridItem item = (GridItem)obj;
        title.setText(item.name);

        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)block.getLayoutParams();
        // Type below 10 gives a 40dp block with regular text; type 10 and above gives a 20dp block
        // with bold text.
        if(item.type < 10){
            title.getPaint().setFakeBoldText(false);
            layout.height = DensityUtil.dp2px(40);
        }else{
            title.getPaint().setFakeBoldText(true);
            layout.height = DensityUtil.dp2px(20);
        }
        block.setLayoutParams(layout);

        // An empty name hides the whole cell, though the type styling above is still applied.
        if(TextUtils.isEmpty(item.name)) {
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.VISIBLE);

            // Without a url both colours are fully transparent, so the block shows no background
            // and no press feedback.
            if (TextUtils.isEmpty(item.url)) {
                block.pressedColor = Color.parseColor("#00000000");
                block.normalColor = Color.parseColor("#00000000");
            } else {
                block.pressedColor = ThemeManager.current().pressedColor;
                block.normalColor = ThemeManager.current().blockColor;
            }

            block.refreshColors();
        }
    }
}

package org.noear.siteder.widget.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.siteder.R;
import org.noear.siteder.model.Book;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.entity.ActionResult;

public final class UpdateImageCell2 extends BaseCell {
    ImageView icon;
    TextView title ;
    TextView time ;

    ActionResult actionResult;
    public UpdateImageCell2(Context context, ActionResult result) {
        super(context, R.layout.cell_main_update_img2);

        actionResult = result;
        icon = findView(R.id.ico);
        title = findView(R.id.title);
        time = findView(R.id.time);
    }

    /**
     * Sizes the icon to the cell width minus 30dp, with height from the node's aspectRatio (width
     * / height) or 2:1 when unset. A width of 0 means not laid out yet and is ignored. Example:
     * 600px and ratio 1.5 give 600 x 400.
     */
    private void adjustWidth(int w){
        if(w>0){
            int w2 = w - DensityUtil.dp2px(30);
            ViewGroup.LayoutParams lp = icon.getLayoutParams();
            // Layout params are set only when the width changed, so repeated layout passes don't
            // keep requesting a new layout.
            if (w2 != lp.width) {
                if (actionResult.updatesNode.ratio > 0) {
                    lp.width = w2;
                    lp.height = (int) (lp.width / actionResult.updatesNode.ratio);
                    icon.setLayoutParams(lp);
                } else {
                    lp.width = w2;
                    lp.height = (int) (lp.width / 2d);
                    icon.setLayoutParams(lp);
                }

                icon.refreshDrawableState();
            }
        }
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
        // Cleared so a recycled cell doesn't show the previous book's image while the new one
        // loads.
        icon.setImageBitmap(null);
        // A recycled row may be bound to another book before this one's picture arrives.
        icon.setTag(item);
        ImageLoaderHelper.loadBitmap(item.logo, item.url, (bitmap) -> {
            if (icon.getTag() != item) {
                return;
            }
            if (bitmap != null) {
                // Sized only once a bitmap arrives. If the cell is not laid out yet, getWidth() is
                // 0 and onLayoutChange sizes it later.
                adjustWidth(view.getWidth());
                icon.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        adjustWidth(right - left);
    }
}

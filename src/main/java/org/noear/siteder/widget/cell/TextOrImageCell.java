/*
 * Binds an Episode into a row that shows either plain text or a picture, styled from
 * Section6Settings each time it is bound. The text color comes from the item when it parses, and
 * otherwise from the Section6 theme number. Types 9 and 10 are pictures loaded asynchronously
 * through ImageLoaderHelper, with the view's tag guarding against rebinding. Type 9 is scaled to
 * the screen width. All other types show content as text, with type 2 drawn in fake bold.
 */
package org.noear.siteder.widget.cell;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.noear.siteder.App;
import org.noear.siteder.R;
import org.noear.siteder.model.Episode;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.Section6Settings;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.utils.DensityUtil;

public final class TextOrImageCell extends BaseCell {
    public final ImageView image;
    public final TextView text;

    public TextOrImageCell(Context context) {
        super(context, R.layout.cell_txt, true);

        image = findView(R.id.imgView);
        text = findView(R.id.txtView);
    }

    @Override
    public final void bind(Object o, int pos) {
        final Episode item = (Episode) o;

        // Size and spacing are read on each bind, so a settings change takes effect as rows are
        // rebound.
        this.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Section6Settings.getTextSize()); // 设置文字大小
        this.text.setLineSpacing(0, Section6Settings.getLineSize()); // 设置行间距

        // One margin value is applied on every side of both the image and the text.
        final int margin = DensityUtil.dp2px(Section6Settings.getMargin());

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) this.image.getLayoutParams();
        imageParams.setMargins(margin, margin, margin, margin);
        this.image.setLayoutParams(imageParams);
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) this.text.getLayoutParams();
        textParams.setMargins(margin, margin, margin, margin);
        this.text.setLayoutParams(textParams);

        // An item color wins over the theme. Color.parseColor throws IllegalArgumentException on
        // an unparseable string, which then counts as no color.
        Integer itemColor = itemColor(item.color);
        if (itemColor == null) {
            // Themes 1, 2 and 3 map to the brown, gray and charcoal colors of Section6Settings,
            // and any other value falls back to ThemeManager's current text color.
            switch (Section6Settings.getTheme()) {
                case 1:
                    text.setTextColor(Section6Settings.brownText);
                    break;
                case 2:
                    text.setTextColor(Section6Settings.grayText);
                    break;
                case 3:
                    text.setTextColor(Section6Settings.charcoalColor);
                    break;
                default:
                    text.setTextColor(ThemeManager.current().textColor);
                    break;
            }
        } else {
            text.setTextColor(itemColor);
        }


        // Only types 9 and 10 are pictures; unlike ContentCell, type 99 is shown as text here.
        if (item.type == 9 || item.type == 10)// 如果是图片
        {
            this.text.setVisibility(View.GONE);
            this.image.setVisibility(View.VISIBLE);

            // A recycled row may be bound to another item before this one's picture arrives.
            image.setImageBitmap(null);
            image.setTag(item);
            // The bitmap loads asynchronously. A null bitmap leaves the view empty.
            ImageLoaderHelper.loadBitmap(item.content, item.key, bitmap -> {
                // The loader calls back later, so an identity check against the tag skips a bitmap
                // whose row now shows a different item.
                if (image.getTag() != item) {
                    return;
                }
                if (bitmap != null) {
                    ImageView img = image;
                    int bw = bitmap.getWidth();
                    int bh = bitmap.getHeight();
                    // The width is cached in this class's own static. This code sets it only while
                    // it is still zero, so the first loaded picture fixes it for every later bind.
                    if (screenWidth == 0) {
                        DisplayMetrics dm = App.getAppContext().getResources()
                                .getDisplayMetrics();
                        if (ThemeManager.isLandscape()) {
                            screenWidth = dm.widthPixels;
                            screenHeight = dm.heightPixels;
                        } else {
                            screenWidth = dm.widthPixels;
                            screenHeight = dm.heightPixels;
                        }
                    }

                    ViewGroup.LayoutParams lp = img.getLayoutParams();

                    // Example: with screenWidth 1440 and dp2px(30) of 120, the width is 1320; a
                    // 1000 by 500 bitmap gets height 500 / 1000 × 1320 = 660. A zero bitmap width
                    // falls back to wrapping so the division is never reached.
                    if (item.type == 9) {//宽度匹配
                        lp.width = screenWidth - DensityUtil.dp2px(30);
                        if (bw > 0) {
                            lp.height = (int) (1.0 * bh / bw * lp.width);
                        } else {
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    } else {
                        // Type 10 is left at the bitmap's own dimensions.
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }

                    img.setLayoutParams(lp);

                    image.setImageBitmap(bitmap);
                    image.requestLayout();
                }
            });
        } else// 如果不是图片
        {
            this.text.setVisibility(View.VISIBLE);
            this.image.setVisibility(View.GONE);

            // The content is set as plain text, so no span styling from the item is applied in
            // this cell.
            this.text.setText(item.content);

            // The fake bold flag lives on the reused paint, so it is set or cleared on every text
            // bind.
            if (item.type == 2) {
                this.text.getPaint().setFakeBoldText(true);
            } else {
                this.text.getPaint().setFakeBoldText(false);
            }

        }
    }


    /**
     * Shared by all TextOrImageCell instances and written only from the image callback above.
     */
    static int screenWidth = 0;
    static int screenHeight = 0;
}

/*
 * Binds an Episode into a row that shows either a picture or styled text, with fixed size, spacing
 * and margins instead of reader settings. The text color is the item color when it parses, or else
 * the current theme color. Types 9 and 10 load a bitmap asynchronously, guarded by the view's tag.
 * A type 9 picture is sized to the screen width, and a type 10 picture uses the item's dp size or
 * its own size. Other types show the content with whole-text bold, italic and underline taken from
 * the item's flags.
 */
package org.noear.siteder.widget.cell;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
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
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.utils.DensityUtil;

public final class StyledTextCell extends BaseCell {
    public final ImageView image;
    public final TextView text;

    public StyledTextCell(Context context) {
        super(context, R.layout.cell_txt8, false);

        image = findView(R.id.imgView);
        text = findView(R.id.txtView);
    }

    @Override
    public final void bind(Object o, int pos) {
        final Episode item = (Episode) o;

        // These values are fixed here rather than read from a settings class. The 1.5 is a line
        // spacing multiplier with no added extra.
        this.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15); // 设置文字大小
        this.text.setLineSpacing(0, 1.5f); // 设置行间距

        // The bottom margin is 0, so consecutive rows sit closer than the top margin alone would
        // suggest.
        final int margin = DensityUtil.dp2px(14);

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) this.image.getLayoutParams();
        imageParams.setMargins(margin, margin, margin, 0);
        this.image.setLayoutParams(imageParams);
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) this.text.getLayoutParams();
        textParams.setMargins(margin, margin, margin, 0);
        this.text.setLayoutParams(textParams);

        // There is no theme switch here. Without an item color, or with one parseColor cannot
        // parse, the current theme's text color is used.
        Integer itemColor = itemColor(item.color);
        if (itemColor == null) {
            text.setTextColor(ThemeManager.current().textColor);
        } else {
            text.setTextColor(itemColor);
        }

        // The same two types mean a picture here as in ContentCell, but no toolbar type exists in
        // this cell.
        if (item.type == 9 || item.type == 10)// 如果是图片
        {
            this.text.setVisibility(View.GONE);
            this.image.setVisibility(View.VISIBLE);

            // A recycled row may be bound to another item before this one's picture arrives.
            image.setImageBitmap(null);
            image.setTag(item);
            // The callback may run after the row is reused. The reference check on the tag drops a
            // bitmap meant for an earlier item, and a null bitmap changes nothing.
            ImageLoaderHelper.loadBitmap(item.content, item.key, bitmap -> {
                if (image.getTag() != item) {
                    return;
                }
                if (bitmap != null) {
                    ImageView img = image;
                    int bw = bitmap.getWidth();
                    int bh = bitmap.getHeight();

                    // This static is separate from the ContentCell and TextOrImageCell copies, and
                    // this code fills it only once, from the first picture loaded by any
                    // StyledTextCell.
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

                    // Type 9 fills the screen less dp2px(30) and keeps the aspect ratio. With
                    // screenWidth 720 and dp2px(30) of 60, the width is 660; an 800 by 1200 bitmap
                    // then gets height 1200 / 800 × 660 = 990.
                    if (item.type == 9) {//宽度匹配
                        lp.width = screenWidth - DensityUtil.dp2px(30);
                        if (bw > 0) {
                            lp.height = (int) (1.0 * bh / bw * lp.width);
                        } else {
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    } else if (item.widthDp > 0) {
                        lp.width = DensityUtil.dp2px(item.widthDp);
                        lp.height = DensityUtil.dp2px(item.heightDp);
                    } else {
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

            // Each span covers the whole content, and with both flags set the two StyleSpans
            // combine into bold italic.
            SpannableString string = new SpannableString(item.content);
            if (item.bold) {
                string.setSpan(new StyleSpan(Typeface.BOLD), 0, item.content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (item.italic) {
                string.setSpan(new StyleSpan(Typeface.ITALIC), 0, item.content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            this.text.setText(string);
            // setUnderlineText sets or clears the underline flag alone, so an underline from a
            // previous item is cleared on reuse and the other paint flags stay.
            this.text.getPaint().setUnderlineText(item.underline);
        }
    }


    /**
     * Cached display size for this class only. This code writes screenHeight but only screenWidth
     * feeds the layout math.
     */
    static int screenWidth = 0;
    static int screenHeight = 0;
}

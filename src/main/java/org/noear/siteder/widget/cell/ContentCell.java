/*
 * Binds one Episode of a reading page into a row that shows text, a picture, or a toolbar with
 * next and previous buttons, chosen by item.type. Text size, line spacing, margins and the theme
 * color are read from Section2Settings on every bind, and an item color overrides the theme.
 * Pictures load asynchronously through ImageLoaderHelper. The image view's tag holds the item, so
 * a bitmap that arrives after the row is rebound is dropped. The toolbar buttons hand this cell to
 * NextClickListener and PrevClickListener, which act on the navigator captured when the cell was
 * built.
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
import org.noear.siteder.controller.site.Section2Activity;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.Section2Settings;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.model.Section2Navigator;

public final class ContentCell extends BaseCell {
    public final ImageView image;
    public final TextView text;
    public final View nextButton;
    public final View prevButton;
    public final View toolbar;

    /**
     * Read once in the constructor from the static Section2Activity.navigator, so this cell does
     * not see a later reassignment of that field. The next and previous listeners read its list,
     * current and activity through this reference.
     */
    Section2Navigator pager;

    public ContentCell(Context context) {
        super(context, R.layout.cell_txt, true);

        pager = Section2Activity.navigator;

        image = findView(R.id.imgView);
        text = findView(R.id.txtView);
        toolbar = findView(R.id.toolbar);
        nextButton = findView(R.id.nextBtn);
        prevButton = findView(R.id.prevBtn);
    }

    @Override
    public final void bind(Object o, int position) {
        final Episode item = (Episode) o;

        // Settings are read on every bind, so a changed size or spacing reaches each row as it is
        // rebound.
        this.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Section2Settings.getTextSize()); // 设置文字大小
        this.text.setLineSpacing(0, Section2Settings.getLineSize()); // 设置行间距

        // The same margin is applied to all four sides of both the image and the text, whichever
        // of them ends up visible.
        final int margin = DensityUtil.dp2px(Section2Settings.getMargin());

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) this.image.getLayoutParams();
        imageParams.setMargins(margin, margin, margin, margin);
        this.image.setLayoutParams(imageParams);
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) this.text.getLayoutParams();
        textParams.setMargins(margin, margin, margin, margin);
        this.text.setLayoutParams(textParams);

        // An item color overrides the theme color. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse, which then counts as no color.
        Integer itemColor = itemColor(item.color);
        if (itemColor == null) {
            // Theme values 1 to 3 pick a fixed color from Section2Settings, and any other value
            // falls back to the current ThemeManager text color.
            switch (Section2Settings.getTheme()) {
                case 1:
                    text.setTextColor(Section2Settings.brownText);
                    break;
                case 2:
                    text.setTextColor(Section2Settings.grayText);
                    break;
                case 3:
                    text.setTextColor(Section2Settings.charcoalColor);
                    break;
                default:
                    text.setTextColor(ThemeManager.current().textColor);
                    break;
            }
        } else {
            text.setTextColor(itemColor);
        }

        // Type 99 is the navigation row, so both content views are hidden and only the toolbar
        // shows.
        if (item.type == 99) {
            this.text.setVisibility(View.GONE);
            this.image.setVisibility(View.GONE);
            this.toolbar.setVisibility(View.VISIBLE);

            // New listeners are made on each bind, and each holds this cell so it can reach the
            // navigator.
            this.nextButton.setOnClickListener(NextClickListener.create(this));
            this.prevButton.setOnClickListener(PrevClickListener.create(this));
        } else {
            this.toolbar.setVisibility(View.GONE);

            if (item.type != 9 && item.type != 10)// 如果不是图片
            {
                this.text.setVisibility(View.VISIBLE);
                this.image.setVisibility(View.GONE);

                this.text.setText(item.content);

                // The flag is set on the TextView's paint, which stays with the recycled view, so
                // it is cleared explicitly for every type other than 2.
                if (item.type == 2) {
                    this.text.getPaint().setFakeBoldText(true);
                } else {
                    this.text.getPaint().setFakeBoldText(false);
                }

            } else {
                this.text.setVisibility(View.GONE);
                this.image.setVisibility(View.VISIBLE);

                // A recycled row may be bound to another item before this one's picture arrives.
                image.setImageBitmap(null);
                image.setTag(item);
                // The bitmap loads asynchronously. A null bitmap leaves the image view empty.
                ImageLoaderHelper.loadBitmap(item.content, item.key, bitmap -> {
                    // This is a reference comparison against the tag set just before loading. If
                    // the view was rebound to another item meanwhile, this bitmap is discarded.
                    if (image.getTag() != item) {
                        return;
                    }
                    if (bitmap != null) {
                        ImageView img = image;
                        int bw = bitmap.getWidth();
                        int bh = bitmap.getHeight();

                        // This code assigns the width only while it is still zero, so the display
                        // metrics at the first loaded picture are used by every later ContentCell.
                        if (screenWidth == 0) {
                            Context app = App.getAppContext();
                            DisplayMetrics dm = app.getResources().getDisplayMetrics();

                            if (ThemeManager.isLandscape()) {
                                screenWidth = dm.widthPixels;
                                screenHeight = dm.heightPixels;
                            } else {
                                screenWidth = dm.widthPixels;
                                screenHeight = dm.heightPixels;
                            }
                        }

                        ViewGroup.LayoutParams lp = img.getLayoutParams();

                        // Type 9 fills the screen width less dp2px(30) and keeps the bitmap's
                        // aspect ratio. With screenWidth 1080 and dp2px(30) of 90, the width is
                        // 990; a 600 by 400 bitmap then gets height 400 / 600 × 990 = 660.
                        if (item.type == 9) {//宽度匹配
                            lp.width = screenWidth - DensityUtil.dp2px(30);

                            if (bw > 0) {
                                lp.height = (int) (1.0 * bh / bw * lp.width);
                            } else {
                                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            }
                        } else {
                            // Type 10 keeps the bitmap's own size.
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }

                        img.setLayoutParams(lp);

                        image.setImageBitmap(bitmap);
                        image.requestLayout();
                    }
                });
            }
        }
    }

    /**
     * Shared by every ContentCell; StyledTextCell and TextOrImageCell each keep their own copies.
     */
    static int screenWidth = 0;
    static int screenHeight = 0;
}

package org.noear.siteder.widget.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.siteder.R;
import org.noear.siteder.controller.site.Section1Activity;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.model.Chapter;
import org.noear.siteder.model.SectionNavigator;
import org.noear.siteder.widget.cell.BaseCell;

/**
 * The flow reader's image row for the split setting: a picture wider than high (a two-page
 * spread) is cut in two and its halves are shown one under the other, the right half first when
 * the setting is 2, the left half first otherwise. Other pictures show as they are.
 */
public final class SplitSectionItemView extends BaseCell {
    public final ImageView imageView;
    public final TextView loadingView;

    public SplitSectionItemView(Context context) {
        super(context, R.layout.cell_pic_flow, true);

        imageView = findView(R.id.imgView);
        loadingView = findView(R.id.loadingView);

        loadingView.setTextColor(ThemeManager.current().loadingTextColor);
    }

    @Override
    public final void bind(Object obj, int position) {
        Chapter item = (Chapter) obj;

        SectionNavigator nav = Section1Activity.navigator;

        if (nav == null) { return; }
        if (nav.ready == null) { return; }

        nav.bindImage(imageView, item);

        imageView.setImageBitmap(null);
        // A recycled row may be bound to another chapter before this one's picture arrives.
        imageView.setTag(item);

        ImageLoaderHelper.downloadSection(nav.source.getSectionNode(nav.current.nodeId), item, (code, bitmap, chapter) -> {
            if (imageView.getTag() != chapter) {
                return;
            }

            Bitmap shown = bitmap;
            if (bitmap != null && bitmap.getWidth() > bitmap.getHeight()) {
                shown = split(bitmap, nav.viewSettings.splitIndex == 2);
            }

            imageView.setImageBitmap(shown);
            if (nav.onLoaded != null) {
                nav.onLoaded.run(imageView, shown, chapter);
            }
        });
    }

    static Bitmap split(Bitmap src, boolean rightFirst) {
        int half = src.getWidth() / 2;
        int h = src.getHeight();

        Bitmap out = Bitmap.createBitmap(half, h * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);

        Rect left = new Rect(0, 0, half, h);
        Rect right = new Rect(src.getWidth() - half, 0, src.getWidth(), h);
        Rect top = new Rect(0, 0, half, h);
        Rect bottom = new Rect(0, h, half, h * 2);

        canvas.drawBitmap(src, rightFirst ? right : left, top, null);
        canvas.drawBitmap(src, rightFirst ? left : right, bottom, null);
        return out;
    }
}

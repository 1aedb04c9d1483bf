package org.noear.siteder.widget.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.noear.siteder.R;
import org.noear.siteder.model.Chapter;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;

public final class ChapterCell extends BaseCell {
    ImageView imageView ;
    Chapter chapter ;

    ActionResult actionResult;
    public ChapterCell(Context context, ActionResult actionResult) {
        super(context, R.layout.cell_pic5);

        this.actionResult = actionResult;

        imageView = findView(R.id.ico);
    }

    /**
     * chapter must be set here before onLayoutChange runs, because onLayoutChange looks up its
     * BookNode.
     */
    @Override
    public final void bind(Object obj, int position) {
        Chapter item = (Chapter)obj;
        chapter = item;
        imageView.setImageBitmap(null);
        ImageLoaderHelper.displayImage(imageView,item.imageUrl, item.imageUrl);
    }


    /**
     * The image fills the cell width minus 30dp, and height comes from the node's aspectRatio.
     * When that is unset, it uses width / 0.7, e.g. 700px wide gives 1000px high. Params change
     * only when the width differs.
     */
    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int imageWidth = (right - left) - DensityUtil.dp2px(30);

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (imageWidth != lp.width) {
            SiteNode book = actionResult.getBookNode(chapter.sectionId);
            if (book.ratio > 0) {
                lp.width = imageWidth;
                lp.height = (int) (lp.width / book.ratio);
                imageView.setLayoutParams(lp);
            } else {
                lp.width = imageWidth;
                lp.height = (int) (lp.width * 1.0 / 0.7);
                imageView.setLayoutParams(lp);
            }
        }
    }
}

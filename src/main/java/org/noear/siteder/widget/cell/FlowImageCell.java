/*
 * List cell for a scrolling reading mode. bind hands the image view and chapter to the static
 * navigator, clears the old bitmap and loads the chapter's image through displaySection with the
 * navigator's onLoaded callback.
 */
package org.noear.siteder.widget.cell;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.siteder.R;
import org.noear.siteder.model.Chapter;
import org.noear.siteder.controller.site.Section1Activity;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.model.SectionNavigator;

public final class FlowImageCell extends BaseCell {
    public final ImageView imageView ;
    public final TextView loadingView ;

    public FlowImageCell(Context context) {
        super(context, R.layout.cell_pic_flow,true);

        imageView = findView(R.id.imgView);
        loadingView = findView(R.id.loadingView);

        loadingView.setTextColor(ThemeManager.current().loadingTextColor);
    }

    @Override
    public final void bind(Object obj, int position) {
        Chapter item = (Chapter)obj;

        SectionNavigator nav = Section1Activity.navigator;

        // Both checks return before the bitmap is cleared, so in those cases the view keeps
        // whatever it showed before.
        if(nav == null) { return;  }
        if(nav.ready ==null){ return;  }

        nav.bindImage(imageView,item);

        imageView.setImageBitmap(null);

        ImageLoaderHelper.displaySection(imageView,  nav.source.getSectionNode(nav.current.nodeId), item, nav.onLoaded);
    }
}

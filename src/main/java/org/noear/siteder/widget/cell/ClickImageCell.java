/*
 * A page view that shows one section image in a zoomable view. init inflates the layout and finds
 * the views. onResult loads the chapter's image through the static Section1Activity.navigator,
 * then stores the chapter as the image tag. It also attaches the long-press save listener and the
 * shared tap listener.
 */
package org.noear.siteder.widget.cell;

import android.content.Context;
import android.widget.TextView;

import org.noear.siteder.R;
import org.noear.siteder.model.Chapter;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.controller.site.Section1Activity;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.model.SectionNavigator;
import org.noear.siteder.widget.PageView;
import org.noear.siteder.widget.ZoomImageView;

public final class ClickImageCell extends PageView {
    public ZoomImageView imageView ;
    public TextView loadingView ;

    public ClickImageCell(BaseFragment context) {
        super(context);
    }

    @Override
    public final void init(Context context) {
        setContentView(R.layout.cell_pic_click);

        imageView = findViewById(R.id.imgView);
        loadingView = findViewById(R.id.loadingView);

        loadingView.setTextColor(ThemeManager.current().loadingTextColor);
    }


    public final void onResult(Chapter chapter) {
        SectionNavigator nav = Section1Activity.navigator;

        // Returns without loading or attaching listeners until the navigator exists and is ready.
        if(nav == null) { return;  }
        if(nav.ready ==null){ return;  }

        ImageLoaderHelper.displaySection(imageView,  nav.source.getSectionNode(nav.current.nodeId), chapter, nav.onLoaded);

        // SectionImageLongClickListener reads this tag to know which chapter to download.
        imageView.setTag(chapter);
        imageView.setOnLongClickListener(SectionImageLongClickListener.create(this, nav));
        // A single shared tap listener is used; taps go out through EventBus rather than being
        // handled here.
        imageView.setOnViewTapListener(SectionGestureListener.getInstance());
    }
}

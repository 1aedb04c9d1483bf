/*
 * Shows one page image of a chapter inside a Book4Activity reader. bind records the Chapter,
 * resets the view to full screen height, and resolves the book's site node, caching it on the
 * shared currentBook. It then asks ImageLoaderHelper.downloadSection for the page.
 * ChapterLoadListener later resizes the view to the bitmap's aspect and shows the bitmap.
 * setViewSize reads the screen size on first use and keeps it in static fields.
 */
package org.noear.siteder.widget.cell;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.siteder.App;
import org.noear.siteder.R;
import org.noear.siteder.model.Chapter;
import org.noear.siteder.controller.site.Book4Activity;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.db.BookConfigDao;

public final class ChapterImageCell extends BaseCell {
    public final ImageView imageView ;
    public final TextView loadingView ;

    public Chapter chapter ;
    Book4Activity activity;

    public ChapterImageCell(Context context) {
        super(context, R.layout.cell_pic4,true);

        // The cast throws ClassCastException unless the cell is created with a Book4Activity
        // context.
        activity = (Book4Activity)context;

        imageView = findView(R.id.imgView);
        loadingView = findView(R.id.loadingView);

        loadingView.setTextColor(ThemeManager.current().loadingTextColor);
    }

    /**
     * Filled on the first setViewSize call and shared by all cells; 0 means the size has not been
     * read yet.
     */
    public static int screenWidth;
    public static int screenHeight;
    static void setViewSize(View view,int w,int h){
        if (screenWidth == 0) {
            Resources resources = App.getAppContext().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            if(ThemeManager.isLandscape()){
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }else{
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }
        }

        ViewGroup.LayoutParams layout = view.getLayoutParams();
        layout.width = screenWidth;

        // The width always fills the screen and the height keeps the bitmap's aspect: an 800x1200
        // bitmap on a 1080px-wide screen gives 1080 x 1620. A w of 0 means no size is known, so
        // the view takes a full screen height.
        if (w > 0) {
            layout.height = (int) ((h * 1d / w) * screenWidth);
        } else {
            layout.height = screenHeight;
        }

        view.setLayoutParams(layout);
    }

    @Override
    public final void bind(Object obj, int position) {
        // The chapter is stored before the early returns, so the cell records it even when nothing
        // is loaded.
        Chapter item = this.chapter = (Chapter)obj;

        if(activity ==null){
            return;
        }

        if(Book4Activity.currentBook==null){
            return ;
        }

        setViewSize(imageView,0,0);
        imageView.setImageBitmap(null);

        BookConfigDao book = Book4Activity.currentBook;

        ActionResult actionResult = activity.actionResult;

        // Cached on the shared book object so later binds skip the lookup.
        if(book.siteNode == null){
            book.siteNode = actionResult.getBookNode(book.bookId);
        }

        ImageLoaderHelper.downloadSection(book.siteNode, item ,new ChapterLoadListener(this));
    }
}

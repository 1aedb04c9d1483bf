/*
 * Shows one book's episodes as a ListView of text or image cells under a title row. The static
 * book must be set before launch. onCreate binds two views and, after 400 ms, resolves the source
 * and calls initViews. initViews builds the adapter, wires the gestures and calls loadChapters,
 * which fills chapterData and attaches the adapter in its callback. A tap near the screen centre
 * toggles the section bar, and a long press copies an item's text or saves its image. applyTheme
 * and refreshList recolour the list from Section6Settings.
 */
package org.noear.siteder.controller.site;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import org.noear.siteder.App;
import org.noear.siteder.R;
import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.controller.adapter.GenericAdapter;
import org.noear.siteder.dao.AppConfig;
import org.noear.siteder.dao.SiteLoader;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.Section6Settings;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.model.Episode;
import org.noear.siteder.utils.BitmapUtils;
import org.noear.siteder.utils.ClipboardHelper;
import org.noear.siteder.utils.ThreadUtil;
import org.noear.siteder.utils.EventBus;
import org.noear.siteder.utils.GestureType;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.utils.GestureHelper;
import org.noear.siteder.model.ItemListModel;
import org.noear.siteder.widget.cell.TextOrImageCell;
import org.noear.siteder.widget.skin.UCSection6Bar;

public class Book6NavigationActivity extends BaseActivity {
    /**
     * Shared by every instance and set from outside before launch. onCreate reads book.bookUrl
     * without a null check.
     */
    public static BookConfigDao book;
    public ActionResult bookSource;
    /**
     * Created on the first loadChapters call, with the source and the book.
     */
    public ItemListModel chapterData;


    ListView listView;
    UCSection6Bar sectionBar;
    /**
     * Created in initViews. refreshList uses it, so that must run after initViews.
     */
    public GenericAdapter<Episode> adapter;

    static void saveBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            BitmapUtils.saveToGallery(App.getAppContext(), bitmap);
            DialogHelper.showToast(2131624186);
        }
    }

    /**
     * Runs on the "addin_logged_in" event and fetches again with isUpdate true, but only after a
     * source exists.
     */
    static void onLoggedIn(Book6NavigationActivity activity) {
        if (activity.bookSource != null) {
            activity.loadChapters(true);
        }
    }

    /**
     * position indexes chapterData directly, so the title row at the top counts as an item. Types
     * 9 and 10 are treated as images and saved only if the theme allows it. Every other type has
     * its content copied. Returns true so the long press is consumed.
     */
    static boolean onItemLongClick(Book6NavigationActivity activity, int position) {
        Episode item = activity.chapterData.get(position);

        if (item.type != 9 && item.type != 10) {
            ClipboardHelper.copy(item.content);
            DialogHelper.showToast(2131624178);
        } else if (ThemeManager.canSaveImage()) {
            ImageLoaderHelper.loadBitmap(item.content, null, BitmapSaveCallback.getInstance());
        }

        return true;
    }

    /**
     * Each call appends a title item of type 2 before fetching. The adapter gets the list only in
     * the callback, whatever the code. The book is added to the shelf only on code 1.
     */
    final void loadChapters(boolean isUpdate) {
        if (chapterData == null) {
            chapterData = new ItemListModel(bookSource, book);
        }

        //添加小说名做为标题
        String title = book.title + " [by " + bookSource.author + "]";
        Episode titleItem = new Episode(chapterData.url, title, 2);
        chapterData.items.add(titleItem);

        DialogHelper.showLoading(this);

        bookSource.loadNode(chapterData, isUpdate, book.bookUrl, bookSource.getBookNode(book.bookUrl), code -> {
            // The list is attached for every code, so a failed fetch still shows whatever items
            // exist, including the title row.
            adapter.items = chapterData.items;
            listView.setAdapter(adapter);

            DialogHelper.dismissPopup(this);

            if (code == 1) {
                BookLikeDao.markViewed(book, bookSource);
            }
        });
    }

    private void initViews() {
        adapter = new GenericAdapter<>(() -> new TextOrImageCell(this));

        HistoryDao.add(bookSource.id, bookSource.author);
        // Marks the book viewed as soon as the views are set up. loadChapters marks it again on
        // success.
        BookLikeDao.markViewed(book, bookSource);

        listView.setOnItemLongClickListener((parent, view, position, id) -> onItemLongClick(this, position));

        GestureHelper.attach(listView, (type, event) -> {
            if (type == GestureType.onSingleTapUp) {
                int eventX = (int) event.getX();
                int eventY = (int) event.getY();

                UCSection6Bar bar = sectionBar;
                // The screen size is computed once and cached on the bar. In immersive mode the
                // navigation bar height is added to the height.
                if (bar.screenWidth == 0) {
                    DisplayMetrics displayMetrics = App.getAppContext().getResources().getDisplayMetrics();
                    if (ThemeManager.isImmersive()) {
                        bar.screenWidth = displayMetrics.widthPixels;
                        bar.screenHeight = displayMetrics.heightPixels + DensityUtil.navBarHeight();
                    } else {
                        bar.screenWidth = displayMetrics.widthPixels;
                        bar.screenHeight = displayMetrics.heightPixels;
                    }
                }

                // Example: a 1080 by 1920 screen gives the centre (540, 960). If dp2px returns 150
                // and 300, a tap toggles the bar only when x is from 391 to 689 and y is from 661
                // to 1259.
                int centerX = bar.screenWidth / 2;
                int centerY = bar.screenHeight / 2;
                int rangeX = DensityUtil.dp2px(50.0F);
                int rangeY = DensityUtil.dp2px(100.0F);

                // a tap near the screen centre toggles the section bar
                boolean tappedCentre = false;
                if (Math.abs(eventX - centerX) < rangeX && Math.abs(eventY - centerY) < rangeY) {
                    if (bar.getVisibility() == View.GONE) {
                        bar.setVisibility(View.VISIBLE);
                    } else {
                        bar.setVisibility(View.GONE);
                    }
                    tappedCentre = true;
                }

                if (tappedCentre) {
                    if (sectionBar.getVisibility() == View.GONE) {
                        sectionBar.setVisibility(View.GONE);
                    } else {
                        sectionBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Returns false on every path.
            return false;
        });

        // Any scroll that comes to rest hides the section bar.
        listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() { @Override public void onScrollStateChanged(android.widget.AbsListView view, int state) { if (state == SCROLL_STATE_IDLE) sectionBar.setVisibility(View.GONE); } @Override public void onScroll(android.widget.AbsListView view, int first, int count, int total) { } });

        loadChapters(false);
    }

    /**
     * Themes 1 to 3 use fixed colours from Section6Settings. Any other value, 0 included, uses the
     * current theme's background colour.
     */
    private void applyTheme() {
        switch (Section6Settings.getTheme()) {
            default:
                listView.setBackgroundColor(ThemeManager.current().backgroundColor);
                break;
            case 1:
                listView.setBackgroundColor(Section6Settings.beigeColor);
                break;
            case 2:
                listView.setBackgroundColor(Section6Settings.darkBrownText);
                break;
            case 3:
                listView.setBackgroundColor(Section6Settings.mintColor);
                break;
        }
    }

    /**
     * Looks up the book node again on every call, so bookSource must already be set.
     */
    public final SiteNode getDetail() {
        return bookSource.getBookNode(book.bookUrl);
    }

    /**
     * Reapplies the colours and redraws every row, for example after a theme change.
     */
    public final void refreshList() {
        applyTheme();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_6_nav);

        // Binds the views only if they are not already bound.
        if (listView == null) {
            listView = findViewById(R.id.recycerView);
            sectionBar = findViewById(R.id.loading_layout);
        }

        // Paired with the unregister call in onDestroy.
        EventBus.register("addin_logged_in", this, new LoginHandler(this));


        if (bookSource == null) {
            // Removes backslashes from the URL before the source lookup.
            book.bookUrl = book.bookUrl.replace("\\", "");

            applyTheme();

            // Skips the lookup if the screen is closing by the time the delay ends. If no source
            // is found, the user is asked whether to create one, and declining runs
            // applyWindowStyle.
            ThreadUtil.postDelayed(400, () -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                bookSource = SourceApi.findSource(book.bookUrl);

                if (bookSource == null) {
                    DialogHelper.showConfirmDialog(this,
                            R.string.warn_confirm_create_source,
                            R.string.text_yes,
                            R.string.text_no, isOk -> {
                                if (isOk) {
                                    SiteLoader.load(this, book.bookUrl, source -> {
                                        bookSource = source;
                                        initViews();
                                    });
                                } else {
                                    this.applyWindowStyle();
                                }
                            });
                } else {
                    // A source whose engine value is higher than AppConfig.userLevel only shows an
                    // expiry toast. initViews is not run, so the list stays empty.
                    if (bookSource.engine > AppConfig.userLevel) {
                        DialogHelper.showToast(R.string.warn_bookSource_expired);
                    } else {
                        HistoryDao.record(bookSource);
                        initViews();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        EventBus.unregister("addin_logged_in", this);
        super.onDestroy();
        Log.v("onDestroy", toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.setFullScreen(true);
    }


}

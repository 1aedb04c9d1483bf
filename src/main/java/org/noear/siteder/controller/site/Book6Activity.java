package org.noear.siteder.controller.site;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import org.noear.siteder.App;
import org.noear.siteder.R;
import org.noear.siteder.model.Episode;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.utils.EventBus;
import org.noear.siteder.utils.GestureHelper;
import org.noear.siteder.utils.GestureType;
import org.noear.siteder.utils.ClipboardHelper;
import org.noear.siteder.utils.BitmapUtils;
import org.noear.siteder.utils.ThreadUtil;
import org.noear.siteder.controller.adapter.AddDelayAnimator;
import org.noear.siteder.controller.adapter.ItemViewHolder;
import org.noear.siteder.controller.adapter.RecyclerListAdapter;
import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.dao.AppConfig;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.SiteLoader;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.Section6Settings;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.model.ItemListModel;
import org.noear.siteder.widget.cell.TextOrImageCell;
import org.noear.siteder.widget.skin.UCSection6Bar;

/**
 * Shows a book's episodes as a scrolling list. The static bookData must be set before this
 * activity starts, because onCreate reads its url.
 */
public class Book6Activity extends BaseActivity{
    public static BookConfigDao bookData;
    public ActionResult addin;
    public ItemListModel bookPages;
    public RecyclerListAdapter<Episode> adapter;


    RecyclerView listView;
    UCSection6Bar footerBar;

    /**
     * A null bitmap is ignored, so a failed load shows no toast.
     */
    static void savePhoto(Bitmap bitmap) {
        if (bitmap != null) {
            BitmapUtils.saveToGallery(App.getAppContext(), bitmap);
            DialogHelper.showToast(R.string.state_save_photo);
        }
    }

    /**
     * Does nothing until the source has been resolved, since loadPages dereferences addin.
     */
    static void reloadPages(Book6Activity activity) {
        if (activity.addin != null) {
            activity.loadPages(true);
        }
    }

    /**
     * Creates bookPages only on the first call and reuses it afterwards. Each load clears it and
     * rebuilds it from the title row. The loading dialog is dismissed whatever state comes back;
     * only state 1 marks the book viewed.
     */
    final void loadPages(boolean isNext){
        if (bookPages == null) {
            bookPages = new ItemListModel(addin, bookData);
        }

        bookPages.clear();
        // The title row is always the first item, so the list is never empty even when no episodes
        // arrive.
        bookPages.items.add(new Episode(bookPages.url, (bookData.name + " [by " + addin.author + "]"), 1, true));
        Episode head = bookPages.items.get(0);

        DialogHelper.showLoading(this);
        addin.loadNode(bookPages, isNext, bookData.url, addin.getBookNode(bookData.url), state -> {
            listView.setAdapter( adapter.setItems(bookPages.items));
            DialogHelper.dismissPopup(this);

            if (state == 1) {
                if (TextUtils.isEmpty(bookData.name)) {
                    bookData.name = bookPages.name;
                    bookData.logo = bookPages.logo;
                    head.content = bookData.name + " [by " + addin.author + "]";
                }
                //标识为已阅读
                BookLikeDao.markViewed(bookData, addin);
            }
        });
    }

    public final SiteNode getDetail(){
        return addin.getBookNode(bookData.url);
    }


    /**
     * Needs addin to be set. Registers the gestures and the scroll listener, then loads the first
     * page.
     */
    private void setupList(){
        layoutManager = new AddDelayAnimator(this);
        layoutManager.setOrientation(1);
        layoutManager.duration = 400;
        listView.setLayoutManager(layoutManager);
        adapter = new RecyclerListAdapter<>(()-> new TextOrImageCell(this));

        //记录最后观看记录
        HistoryDao.add(addin.title, addin.author);
        BookLikeDao.markViewed(bookData, addin);

        GestureHelper.attach(listView, (events, ev)->{
            if (events == GestureType.onSingleTapUp) {
                int selX = (int) ev.getX();
                int selY = (int) ev.getY();

                boolean contextMenuActively = false;


                // A zero here means the screen size is not cached yet. On the first tap the code
                // stores the width in selectedTheme and the height in selectedIndex. In full
                // screen the status bar height is added to the height.
                if (footerBar.screenWidth == 0) {
                    DisplayMetrics dm = App.getAppContext().getResources().getDisplayMetrics();
                    if (ThemeManager. isImmersive()) {
                        footerBar.screenWidth = dm.widthPixels;
                        footerBar.screenHeight = dm.heightPixels + DensityUtil.getStatusBarHeight();
                    } else {
                        footerBar.screenWidth = dm.widthPixels;
                        footerBar.screenHeight = dm.heightPixels;
                    }
                }

                // Tapping within 50 dp horizontally and 100 dp vertically of the centre toggles
                // the bar. For example, a width of 1080 gives x_m = 540; at 3 px per dp, x_off is
                // 150, so taps with x from 391 to 689 count.
                int x_m = footerBar.screenWidth / 2;
                int y_m = footerBar.screenHeight / 2;

                int x_off = DensityUtil.dpToPx(50.0F);
                int y_off = DensityUtil.dpToPx(100.0F);

                //点击屏幕中间区域时切换底栏
                if (Math.abs(selX - x_m) < x_off && Math.abs(selY - y_m) < y_off) {
                    contextMenuActively = true;

                    if (footerBar.getVisibility() == View.GONE) {
                        footerBar.setVisibility(View.VISIBLE);
                    } else {
                        footerBar.setVisibility(View.GONE);
                    }
                }


                if (contextMenuActively) {
                    if (footerBar.getVisibility() == View.GONE) {
                        footerBar.setVisibility(View.GONE);
                    } else {
                        footerBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (events == GestureType.onLongPress) {
                // The long-pressed row comes from ItemViewHolder.clickState. Types 9 and 10 save
                // their image; every other type copies its text. Each action runs only if its
                // setting is enabled.
                int pos = ItemViewHolder.clickState;
                Episode item = bookPages.getItem(pos);
                if (item.type == 9 || item.type == 10) {
                    if (ThemeManager.canSaveImage()) {
                        ImageLoaderHelper.loadBitmap(item.url, null, BitmapSaveCallback.getInstance());
                    }
                } else {
                    if (ThemeManager.canCopyText()) {
                        ClipboardHelper.copy(item.content);
                        DialogHelper.showToast(R.string.state_copy);
                    }
                }
            }

            // Returning false leaves the event unconsumed, so the list still scrolls.
            return false;
        });

        listView.addOnScrollListener(new Book6ScrollListener(this));

        loadPages(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    AddDelayAnimator layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book6);

        // Views are looked up only once per instance.
        if (listView == null) {
            listView =  (RecyclerView) findViewById(R.id.listView);
            footerBar = (UCSection6Bar)findViewById(R.id.footerBar);
        }

        // Registered under the same key that onDestroy unregisters.
        EventBus.register("addin_logged_in", this, new Book6ResultCallback(this));

        if (addin == null) {
            if (addin == null) {
                // The background is applied before the 400 ms delayed source lookup, so the list
                // has its colour while it waits.
                applyBackground();
                ThreadUtil.runDelayed(400, () -> {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    addin = SourceApi.findSource(bookData.url);
                    if(addin == null){
                        // When no source is found, the user is offered an install. The list is set
                        // up only after SiteLoader returns a site. applyWindowStyle runs when
                        // Cancel is pressed.
                        DialogHelper.showConfirmDialog(this, R.string.hint_addin_need_new, R.string.btn_install, R.string.btn_cancel, (isOk) -> {
                            if (isOk) {
                                SiteLoader.load(this, bookData.url, (site) -> {
                                    addin = site;
                                    setupList();
                                });
                            } else {
                                applyWindowStyle();
                            }
                        });

                    }else if (addin.level > AppConfig.userLevel) {
                        DialogHelper.showToast(R.string.hint_addin_no_permission);
                    }else {
                        HistoryDao.record(addin);
                        setupList();
                    }
                });
            }
        }

    }

    /**
     * Themes 1 to 3 use fixed colours. Any other value falls back to the current theme's
     * background.
     */
    private void applyBackground(){
        switch (Section6Settings.getTheme()){
            case 1:
                listView.setBackgroundColor(Section6Settings.beigeColor);
                break;
            case 2:
                listView.setBackgroundColor(Section6Settings.darkBrownText);
                break;
            case 3:
                listView.setBackgroundColor(Section6Settings.mintColor);
                break;
            default:
                listView.setBackgroundColor(ThemeManager.current().backgroundColor);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.unregister("addin_logged_in", this);

        super.onDestroy();

        Log.v("onDestroy", toString());
    }

    /**
     * Requires setupList to have run, because adapter is created there.
     */
    public final void refresh(){
        applyBackground();

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setFullScreen(true);
    }
}

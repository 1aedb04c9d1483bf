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
import org.noear.siteder.controller.adapter.ChapterAdapter;
import org.noear.siteder.dao.AppConfig;
import org.noear.siteder.dao.BookFetcher;
import org.noear.siteder.dao.BookLoader;
import org.noear.siteder.dao.ImageLoader;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.ThemeSettings;
import org.noear.siteder.dao.ToastUtil;
import org.noear.siteder.dao.book.BookInfo;
import org.noear.siteder.dao.book.ShelfStore;
import org.noear.siteder.dao.book.SourceStore;
import org.noear.siteder.dao.source.BookDetail;
import org.noear.siteder.dao.source.BookSource;
import org.noear.siteder.models.ChapterItem;
import org.noear.siteder.utils.BitmapUtil;
import org.noear.siteder.utils.ClipboardUtil;
import org.noear.siteder.utils.DelayedTask;
import org.noear.siteder.utils.EventBus;
import org.noear.siteder.utils.GestureType;
import org.noear.siteder.utils.ScreenUtil;
import org.noear.siteder.utils.ViewHelper;
import org.noear.siteder.viewmodels.book.ChapterAdapterData;
import org.noear.siteder.widget.item.ListItemView;
import org.noear.siteder.widget.skin.UCSection6Bar;

/**
 * List-based reader for one book. The static `book` must be set before the activity starts.
 */
public class Book6NavigationActivity extends BaseActivity {
    public static BookInfo book;
    public BookSource bookSource;
    public ChapterAdapterData chapterData;


    ListView listView;
    UCSection6Bar sectionBar;
    public ChapterAdapter<ChapterItem> adapter;

    static void saveBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            BitmapUtil.saveToGallery(App.getContext(), bitmap);
            ToastUtil.show(2131624186);
        }
    }

    static void onLoggedIn(Book6NavigationActivity activity) {
        if (activity.bookSource != null) {
            activity.loadChapters(true);
        }
    }

    /**
     * Types 9 and 10 treat content as an image URL and save it when the theme allows it. Every
     * other type copies content to the clipboard. Always returns true, so the long press is
     * consumed.
     */
    static boolean onItemLongClick(Book6NavigationActivity activity, int position) {
        ChapterItem item = activity.chapterData.get(position);

        if (item.type != 9 && item.type != 10) {
            ClipboardUtil.copy(item.content);
            ToastUtil.show(2131624178);
        } else if (ThemeManager.canSaveImage()) {
            ImageLoader.loadBitmap(item.content, null, ImageSaveCallback.create());
        }

        return true;
    }

    /**
     * Each call appends a title item of type 2 before fetching. The adapter gets the list only in
     * the callback, whatever the tag. The book is added to the shelf only on tag 1.
     */
    final void loadChapters(boolean isUpdate) {
        if (chapterData == null) {
            chapterData = new ChapterAdapterData(bookSource, book);
        }

        //添加小说名做为标题
        String title = book.title + " [by " + bookSource.author + "]";
        ChapterItem titleItem = new ChapterItem(chapterData.key, title, 2);
        chapterData.list.add(titleItem);

        ToastUtil.showLoading(this);

        final Book6NavigationActivity _this = this;
        bookSource.fetchChapters(chapterData, isUpdate, book.bookUrl, bookSource.getDetail(book.bookUrl), tag -> {
            adapter.items = chapterData.list;
            listView.setAdapter(adapter);

            ToastUtil.hideLoading(_this);

            if (tag == 1) {
                ShelfStore.addToShelf(book, bookSource);
            }
        });
    }

    /**
     * Requires a non-null bookSource. The book is put on the shelf as soon as the views are set
     * up, before any chapters load.
     */
    private void initViews() {
        final Book6NavigationActivity _this = this;

        adapter = new ChapterAdapter<>(() -> new ListItemView(_this));

        SourceStore.save(bookSource.key, bookSource.author);
        ShelfStore.addToShelf(book, bookSource);

        listView.setOnItemLongClickListener(ItemLongClickListener.create(this));

        ViewHelper.setGestureListener(listView, (type, event) -> {
            if (type == GestureType.onSingleTapUp) {
                int eventX = (int) event.getX();
                int eventY = (int) event.getY();

                UCSection6Bar bar = sectionBar;
                // Screen size is measured once; screenWidth 0 means it has not been measured yet.
                // In full-screen mode the navigation bar height is added to the reported height.
                if (bar.screenWidth == 0) {
                    DisplayMetrics displayMetrics = App.getContext().getResources().getDisplayMetrics();
                    if (ThemeManager.isFullScreen()) {
                        bar.screenWidth = displayMetrics.widthPixels;
                        bar.screenHeight = displayMetrics.heightPixels + ScreenUtil.getNavigationBarHeight();
                    } else {
                        bar.screenWidth = displayMetrics.widthPixels;
                        bar.screenHeight = displayMetrics.heightPixels;
                    }
                }

                // A tap counts only near the centre. On a 1080x1920 screen the centre is 540,960;
                // if dp2px scales by 3, the tap needs |x-540| < 150 and |y-960| < 300.
                int centerX = bar.screenWidth / 2;
                int centerY = bar.screenHeight / 2;
                int rangeX = ScreenUtil.dp2px(50.0F);
                int rangeY = ScreenUtil.dp2px(100.0F);

                // a tap near the screen centre toggles the section bar
                boolean isShow = false;
                if (Math.abs(eventX - centerX) < rangeX && Math.abs(eventY - centerY) < rangeY) {
                    if (bar.getVisibility() == View.GONE) {
                        bar.setVisibility(View.VISIBLE);
                    } else {
                        bar.setVisibility(View.GONE);
                    }
                    isShow = true;
                }

                if (isShow) {
                    if (sectionBar.getVisibility() == View.GONE) {
                        sectionBar.setVisibility(View.GONE);
                    } else {
                        sectionBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            return false;
        });

        listView.setOnScrollListener(new ListScrollListener(this));

        loadChapters(false);
    }

    /**
     * Modes 1 to 3 use the day, night and eye-care colours. Any other mode uses the theme
     * background.
     */
    private void applyTheme() {
        switch (ThemeSettings.getMode()) {
            default:
                listView.setBackgroundColor(ThemeManager.getTheme().background);
                break;
            case 1:
                listView.setBackgroundColor(ThemeSettings.colorDay);
                break;
            case 2:
                listView.setBackgroundColor(ThemeSettings.colorNight);
                break;
            case 3:
                listView.setBackgroundColor(ThemeSettings.colorEye);
                break;
        }
    }

    /**
     * Looked up again on every call, so it always reflects the source's current detail.
     */
    public final BookDetail getReadRecord() {
        return bookSource.getDetail(book.bookUrl);
    }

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

        // Views are looked up only while listView is still unset.
        if (listView == null) {
            listView = findViewById(R.id.recycerView);
            sectionBar = findViewById(R.id.loading_layout);
        }

        EventBus.register("addin_logged_in", this, new LoginHandler(this));


        if (bookSource == null) {
            if (bookSource == null) {
                // Backslashes are stripped before the lookup, as in the other navigation screen.
                book.bookUrl = book.bookUrl.replace("\\", "");

                applyTheme();

                // Same 400 ms delayed resolution: offer to create a source when none is found, and
                // skip set-up when the source needs a newer engine.
                DelayedTask.post(400, () -> {
                    bookSource = BookLoader.load(book.bookUrl);

                    if (bookSource == null) {
                        ToastUtil.showDialog(this,
                                R.string.warn_confirm_create_source,
                                R.string.text_yes,
                                R.string.text_no, tag1 -> {
                                    if (tag1) {
                                        BookFetcher.fetch(this, book.bookUrl, book -> {
                                            bookSource = book;
                                            initViews();
                                        });
                                    }

                                    this.finishLoading();
                                });
                    } else {
                        if (bookSource.engineVersion > AppConfig.engineVersion) {
                            ToastUtil.show(R.string.warn_bookSource_expired);
                        } else {
                            SourceStore.markRecent(bookSource);
                            initViews();
                        }
                    }
                });
            }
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
        this.refreshData(true);
    }


}

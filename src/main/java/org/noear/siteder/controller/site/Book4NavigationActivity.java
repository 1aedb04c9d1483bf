package org.noear.siteder.controller.site;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.siteder.App;
import org.noear.siteder.AppUtil;
import org.noear.siteder.Navigation;
import org.noear.siteder.R;
import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.controller.adapter.ItemAdapter;
import org.noear.siteder.controller.adapter.ScrollLayoutManager;
import org.noear.siteder.controller.adapter.TouchState;
import org.noear.siteder.dao.AppConfig;
import org.noear.siteder.dao.AudioHelper;
import org.noear.siteder.dao.BookFetcher;
import org.noear.siteder.dao.BookLoader;
import org.noear.siteder.dao.ImageLoader;
import org.noear.siteder.dao.LoginState;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.ToastUtil;
import org.noear.siteder.dao.book.BookInfo;
import org.noear.siteder.dao.book.DownloadStore;
import org.noear.siteder.dao.book.ShelfStore;
import org.noear.siteder.dao.book.SourceStore;
import org.noear.siteder.dao.source.BookDetail;
import org.noear.siteder.dao.source.BookSource;
import org.noear.siteder.models.Chapter;
import org.noear.siteder.utils.BitmapUtil;
import org.noear.siteder.utils.DelayedTask;
import org.noear.siteder.utils.EventBus;
import org.noear.siteder.utils.GestureType;
import org.noear.siteder.utils.ResUtil;
import org.noear.siteder.utils.ViewHelper;
import org.noear.siteder.viewmodels.book.ChapterList;
import org.noear.siteder.widget.item.ChapterItemView;
import org.noear.siteder.widget.skin.UCAudioBar;
import org.noear.siteder.widget.skin.UCBlock;
import org.noear.siteder.widget.skin.UCButton;

/**
 * Chapter navigation screen for one book. The book is passed in through the static `book` field,
 * which has to be set before the activity starts. When it is null, onCreate stops after inflating
 * the layout, so no views are bound and no source is loaded.
 */
public class Book4NavigationActivity extends BaseActivity {
    public static BookInfo book;
    public BookSource bookSource;
    BookDetail readRecord;

    View contentView;
    TextView titleView;
    TextView authorView;
    UCButton favoriteButton;
    UCButton orientationButton;
    android.support.a.b.ad chapterRecycler;
    UCButton downloadButton;
    ImageView coverView;
    TextView nameView;
    UCBlock bottomBlock;
    UCBlock rightBlock;
    View audioPanel;
    UCAudioBar audioBar;
    UCButton favoriteButtonBottom;
    UCButton addShelfButton;
    UCButton removeShelfButton;
    View loadingView;

    ChapterList chapterList;

    ScrollLayoutManager layoutManager;
    ItemAdapter<Chapter> adapter;
    int lastWidth;
    ScrollListener scrollListener = null;

    /**
     * Gesture callback for the chapter list. Always returns false, so the gesture is never
     * reported as consumed. A single tap toggles loadingView, but only once a chapter list exists
     * and while the audio panel is hidden.
     */
    static Boolean onGesture(Book4NavigationActivity activity, GestureType type) {
        if (type == GestureType.onSingleTapUp && activity.chapterList != null && activity.audioPanel.getVisibility() == View.GONE) {
            if (activity.loadingView.getVisibility() == View.GONE) {
                activity.loadingView.setVisibility(View.VISIBLE);
            } else {
                activity.loadingView.setVisibility(View.GONE);
            }
        }

        if (type == GestureType.onLongPress) {
            // Long press reads the chapter at TouchState.lastPosition, so this guards against a
            // list that is missing or empty.
            if (activity.chapterList == null || activity.chapterList.size() == 0) {
                return false;
            }

            Chapter chapter = activity.chapterList.get(TouchState.lastPosition);
            if (!chapter.isSelected) {
                activity.adapter.select(TouchState.lastPosition);
            }

            // The long-pressed chapter is selected first. Its image is saved to the gallery only
            // when the current theme allows saving.
            if (ThemeManager.canSaveImage()) {
                ImageLoader.loadBitmap(chapter.url, book.bookUrl, BitmapSaveCallback.create());
            }
        }

        return false;
    }

    /**
     * A null bitmap from a failed load is ignored without any message. The toast appears only
     * after a real save.
     */
    static void saveBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            BitmapUtil.saveToGallery(App.getContext(), bitmap);
            ToastUtil.show(2131624186);
        }
    }

    /**
     * Refreshes only when the width changes, so a change in height alone is ignored. lastWidth
     * starts at 0, so the first layout with a nonzero width always refreshes. The new size goes
     * into ChapterItemView's static fields before refresh() so items that are re-bound measure
     * against it.
     */
    static void onContentLayoutChanged(Book4NavigationActivity activity, int width, int height) {
        if (activity.adapter != null && activity.lastWidth != width) {
            activity.lastWidth = width;
            ChapterItemView.screenHeight = height;
            ChapterItemView.screenWidth = width;
            activity.adapter.refresh();
            Log.v("mainView", "addOnLayoutChangeListener");
        }
    }

    /**
     * Both paths end in hideBlocks(), so the blocks stay hidden until the book detail has loaded.
     */
    private void updateFavoriteVisibility(boolean isError) {

        if (isError) {
            //出错了，就隱藏“收藏”按钮
            favoriteButton.setVisibility(View.GONE);
        } else {
            favoriteButton.setVisibility(View.VISIBLE);
        }

        hideBlocks();
    }

    /**
     * Reads the stored landscape flag (portrait when unset) and sets the matching button icon.
     * setRequestedOrientation is called only when the requested orientation differs, which avoids
     * re-requesting the one already in effect.
     */
    final void applyOrientation() {
        int oldOrientation = getRequestedOrientation();
        boolean isLandscape = b.a.c.e.a("book4_isLandscape", false);

        if (isLandscape) {
            orientationButton.setBackgroundResource(R.drawable.ig_orientation_land);
            if (oldOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            orientationButton.setBackgroundResource(R.drawable.ig_orientation_port);
            if (oldOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Login event handler. It forces a refetch, but only after a source has been resolved, because
     * loadChapters needs bookSource.
     */
    static void onLoggedIn(Book4NavigationActivity activity) {
        if (activity.bookSource != null) {
            activity.loadChapters(true);
        }
    }

    /**
     * Requires a non-null bookSource. The chapter list and read record are created once, on the
     * first call. If isUpdate is false and chapters are already present, the list is only shown
     * again. Otherwise it is cleared and fetched. In the callback, tag 1 means success: the book
     * goes on the shelf and is shown. Tag 99 starts the source's authentication. Any other tag
     * shows a failure toast.
     */
    final void loadChapters(boolean isUpdate) {
        if (chapterList == null) {
            chapterList = new ChapterList(book);
            readRecord = bookSource.getRecord(book.bookUrl);
        }

        if (!isUpdate && chapterList.size() > 0) {
            showChapter();
        } else {
            ToastUtil.showLoading(this);

            // Cleared before the fetch so results from an earlier load are not left in the list
            // while the new fetch runs.
            chapterList.clear();

            final Book4NavigationActivity _this = this;
            bookSource.fetchChapters(chapterList, isUpdate, book.bookUrl, bookSource.getDetail(book.bookUrl), tag -> {
                ToastUtil.hideLoading(_this);

                if (tag == 1) {
                    ShelfStore.addToShelf(book, bookSource);
                    showChapter();
                } else if (tag == 99) {
                    bookSource.authenticate(_this);
                } else {
                    ToastUtil.show(R.string.warn_getAll_fail);
                }
            });
        }
    }

    /**
     * Hides both blocks only while a source exists and its detail for this book has not loaded
     * yet. In every other case it does nothing.
     */
    private void hideBlocks() {
        if (bookSource == null || bookSource.getDetail(book.bookUrl).hasLoaded) {
            return;
        }

        bottomBlock.setVisibility(View.GONE);
        rightBlock.setVisibility(View.GONE);
    }

    /**
     * Must run after bookSource is assigned. It wires every click, gesture and scroll handler,
     * then does the first load without forcing a refetch.
     */
    private void initViews() {

        if (!bookSource.getDetail(book.bookUrl).hasLoaded) {
            bottomBlock.setVisibility(View.GONE);
            rightBlock.setVisibility(View.GONE);
        }

        SourceStore.save(bookSource.key, bookSource.author);

        updateFavoriteVisibility(false);

        // Both favourite buttons keep their on/off state in `state` (1 on, 0 off). onFavoriteClick
        // reads this state, so it has to start out matching the shelf.
        if (ShelfStore.isOnShelf(book)) {
            favoriteButton.state = 1;
            favoriteButton.setBackgroundResource(R.drawable.ig_favorite_t);


            favoriteButtonBottom.state = 1;
            favoriteButtonBottom.setBackgroundResource(R.drawable.ig_favorite_t);
        }

        View.OnClickListener favoriteListener = FavoriteClickListener.create(this);
        favoriteButton.setOnClickListener(favoriteListener);

        favoriteButtonBottom.setOnClickListener(favoriteListener);
        orientationButton.setOnClickListener(OrientationClickListener.create(this));

        bottomBlock.setOnClickListener(BlockClickListener.create(this));
        bottomBlock.setOnLongClickListener(BlockLongClickListener.create(this));

        rightBlock.setOnClickListener(RightBlockClickListener.create(this));
        rightBlock.setOnLongClickListener(RightBlockLongClickListener.create(this));

        addShelfButton.setOnClickListener(AddShelfClickListener.create(this));
        removeShelfButton.setOnClickListener(RemoveShelfClickListener.create(this));

        downloadButton.setOnClickListener(DownloadClickListener.create(this));


        ViewHelper.setGestureListener(chapterRecycler, new GestureHandler(this));
        chapterRecycler.a(new ChapterScrollListener(this));

        loadChapters(false);
    }

    /**
     * Ignored until chapters and a source exist. State 0 adds the favourite and any other state
     * removes it. Both buttons are always set together so they stay in sync.
     */
    static void onFavoriteClick(Book4NavigationActivity activity) {
        if (activity.chapterList != null && activity.bookSource != null) {
            if (activity.favoriteButton.state == 0) {
                ShelfStore.addFavorite(book, activity.bookSource, false);

                activity.favoriteButton.state = 1;
                activity.favoriteButton.setBackgroundResource(R.drawable.ig_favorite_t);

                activity.favoriteButtonBottom.state = 1;
                activity.favoriteButtonBottom.setBackgroundResource(R.drawable.ig_favorite_t);
            } else {
                ShelfStore.removeFavorite(book);

                activity.favoriteButton.state = 0;
                activity.favoriteButton.setBackgroundResource(2130837531);

                activity.favoriteButtonBottom.state = 0;
                activity.favoriteButtonBottom.setBackgroundResource(2130837531);
            }
        }
    }


    /**
     * Chooses one of three layouts. No chapters means either a load failure or an audio-only book.
     * One chapter plus an audio URL means audio-only, with that chapter's URL used as the cover.
     * Anything else shows the list at the saved shelf position.
     */
    private void showChapter() {
        // The shelf buttons follow whether the book is in DownloadStore, and exactly one of them
        // is visible.
        if (DownloadStore.contains(book, book.bookUrl)) {
            addShelfButton.setVisibility(View.GONE);
            removeShelfButton.setVisibility(View.VISIBLE);
        } else {
            removeShelfButton.setVisibility(View.GONE);
            addShelfButton.setVisibility(View.VISIBLE);
        }

        titleView.setText(book.title + " [by " + bookSource.author + "]");


        // The adapter is set before the branches, so the list has an adapter even when it is
        // empty.
        chapterRecycler.setAdapter(adapter.createAdapter(chapterList.chapters));

        if (chapterList.size() == 0) {
            if (TextUtils.isEmpty(chapterList.audioUrl)) {
                loadingView.setVisibility(View.VISIBLE);

                ToastUtil.show(R.string.warn_chapters_load_fail);
            } else {
                ToastUtil.show(R.string.warn_audio_bar_show);
                loadingView.setVisibility(View.GONE);
                audioBar.setVisibility(View.VISIBLE);
                audioPanel.setVisibility(View.VISIBLE);

                titleView.setText("[" + bookSource.author + "]");
                nameView.setText(book.title);
                ImageLoader.load(coverView, book.coverUrl, book.bookUrl);

                if (AppUtil.needsPortrait()) {
                    setPortrait();
                }
            }

            addShelfButton.setVisibility(View.GONE);
        } else if (chapterList.size() == 1 && !TextUtils.isEmpty(chapterList.audioUrl)) {
            // The URL is read before clear() so it is still available for the cover image.
            String coverUrl = chapterList.chapters.get(0).url;
            chapterList.clear();

            ToastUtil.show(R.string.warn_audio_bar_show);
            loadingView.setVisibility(View.GONE);
            audioBar.setVisibility(View.VISIBLE);
            audioPanel.setVisibility(View.VISIBLE);

            titleView.setText("[" + bookSource.author + "]");
            nameView.setText(book.title);
            ImageLoader.load(coverView, coverUrl, book.bookUrl);

            addShelfButton.setVisibility(View.GONE);

            if (AppUtil.needsPortrait()) {
                setPortrait();
            }
        } else {
            applyOrientation();
            loadingView.setVisibility(View.VISIBLE);

            // Restores the reading position stored on the shelf for this book.
            int index = ShelfStore.indexOnShelf(book, book.bookUrl);
            chapterList.selectedIndex = index;
            chapterRecycler.a(index);
        }

        // Runs after every branch: audio plays whenever an audio URL exists, resuming from the
        // stored record index. Failures are only logged so the screen stays usable.
        String audioUrl = chapterList.audioUrl;
        if (TextUtils.isEmpty(audioUrl) == false) {
            try {
                AudioHelper.play(this, audioUrl, bookSource.getDetail(book.bookUrl).getRecordIndex(book.bookUrl));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Flips the stored flag first, so applyOrientation reads the new value.
     */
    static void onOrientationClick(Book4NavigationActivity activity) {
        b.a.c.e.b("book4_isLandscape", !b.a.c.e.a("book4_isLandscape", false));
        activity.applyOrientation();
    }

    private void setPortrait() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Opens the book's home page. A long press on either block closes the screen and returns true
     * to consume the event.
     */
    static void onBlockClick(Book4NavigationActivity activity) {
        if (book != null) {
            Navigation.showHome((Activity) activity, book.getHomeUrl(activity.bookSource));
        }
    }

    static boolean onBlockLongClick(Book4NavigationActivity activity) {
        activity.finish();
        return true;
    }

    static void onRightBlockClick(Book4NavigationActivity activity) {
        if (book != null) {
            Navigation.showHome((Activity) activity, book.getHomeUrl(activity.bookSource));
        }
    }

    static boolean onRightBlockLongClick(Book4NavigationActivity activity) {
        activity.finish();
        return true;
    }

    /**
     * Needs a non-empty chapter list. The favourite is added only for a logged-in user (userId >
     * 0). The download entry is added in every case.
     */
    static void onAddShelfClick(Book4NavigationActivity activity) {
        if (activity.bookSource != null && activity.chapterList != null && activity.chapterList.size() != 0) {
            activity.bookSource.getDetail(book.bookUrl);

            if (AppConfig.userId > 0L) {
                ShelfStore.addFavorite(book, activity.bookSource, false);
            }

            ToastUtil.show(2131624065);
            DownloadStore.add(book, activity.bookSource, book.bookUrl, ResUtil.getString(2131624191), true);
        }
    }

    /**
     * Removes the downloaded entry, the cached chapter data and the cached images, then swaps the
     * shelf buttons back.
     */
    static void onRemoveShelfClick(Book4NavigationActivity activity) {
        if (activity.chapterList != null && activity.bookSource != null) {
            ToastUtil.showLoadingText(activity, 2131624058);

            ChapterList chapterList = activity.chapterList;
            b.a.b.a_2 afterDelete = () -> {
                ToastUtil.hideLoading(activity);
                DownloadStore.removeProgress(book.getKey(), null);
                DownloadStore.remove(book.getKey(), null);
            };

            DownloadStore.remove(chapterList.bookInfo.getKey(), chapterList.cacheKeys);
            BookSource.clearCache(chapterList.cacheKeys);

            for (Chapter chapter : chapterList.chapters) {
                ImageLoader.remove(chapter.url);
                afterDelete.a();
            }

            activity.addShelfButton.setVisibility(View.VISIBLE);
            activity.removeShelfButton.setVisibility(View.GONE);
        }
    }

    /**
     * The download button always forces a refetch from the source.
     */
    static void onDownloadClick(Book4NavigationActivity activity) {
        if (activity.chapterList != null && activity.bookSource != null) {
            activity.loadChapters(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the null check on `book`, so the screen still inflates when
        // there is no book.
        setContentView(R.layout.book_4_nav);

        if (book == null) {
            return;
        }

        contentView = findViewById(R.id.root_layout);
        titleView = findViewById(R.id.title_view);
        authorView = findViewById(R.id.author_view);
        chapterRecycler = findViewById(R.id.recycerView);

        orientationButton = findViewById(R.id.btn_orientation);
        favoriteButton = findViewById(R.id.btn_favorite);

        bottomBlock = findViewById(R.id.bottom_block);
        downloadButton = findViewById(R.id.btn_download);

        addShelfButton = findViewById(R.id.btn_on_shelf);
        removeShelfButton = findViewById(R.id.btn_out_shelf);

        loadingView = findViewById(R.id.loading_layout);
        audioPanel = findViewById(R.id.audio_panel_layout);
        coverView = findViewById(R.id.book_cover_view);
        nameView = findViewById(R.id.book_name_view);

        audioBar = findViewById(R.id.audio_bar);
        favoriteButtonBottom = findViewById(R.id.btn_favorite_t);
        rightBlock = findViewById(R.id.right_block);

        contentView.setBackgroundColor(ThemeManager.current.background);


        layoutManager = new ScrollLayoutManager();
        layoutManager.a(1); // vertical

        chapterRecycler.setLayoutManager(layoutManager);

        final Book4NavigationActivity _this = this;
        adapter = new ItemAdapter<>(() -> new ChapterItemView(_this));

        // Reuses an existing listener so a second one is not created.
        if (scrollListener == null) {
            scrollListener = new ScrollListener(this);
        }

        chapterRecycler.b(scrollListener);

        if (LoginState.isLoggedIn()) {
            chapterRecycler.a(scrollListener);
        }

        // Paired with the unregister in onDestroy, which keeps the bus from holding on to a
        // destroyed activity.
        EventBus.register("addin_logged_in", this, new LoginReceiver(this));

        contentView.addOnLayoutChangeListener(LayoutChangeListener.create(this));

        //接收数据
        if (bookSource == null) {
            // Backslashes are stripped before the source lookup, e.g. "a\/b" becomes "a/b".
            book.bookUrl = book.bookUrl.replace("\\", "");

            titleView.setTextColor(ThemeManager.current.textColor);
            authorView.setTextColor(ThemeManager.current.textColor);

            // The source is resolved after a 400 ms delay. If none is found, the favourite button
            // is hidden and the user is asked whether to create a source; finishLoading runs
            // whatever the answer. A source needing a newer engine than the app's only shows an
            // expiry warning and is not initialised.
            DelayedTask.post(400, () -> {
                bookSource = BookLoader.load(book.bookUrl);

                if (bookSource == null) {
                    this.updateFavoriteVisibility(true);

                    ToastUtil.showDialog(this,
                            R.string.warn_confirm_create_source,
                            R.string.text_yes,
                            R.string.text_no, tag1 -> {
                                if (tag1) {
                                    BookFetcher.fetch(this, book.bookUrl, book -> {
                                        bookSource = book;
                                        hideBlocks();
                                        initViews();
                                    });
                                }

                                this.finishLoading();
                            });
                } else {

                    if (bookSource.engineVersion > AppConfig.engineVersion) {
                        this.updateFavoriteVisibility(true);

                        ToastUtil.show(R.string.warn_bookSource_expired);
                    } else {
                        SourceStore.markRecent(bookSource);
                        hideBlocks();
                        initViews();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters and releases audio before super.onDestroy().
        EventBus.unregister("addin_logged_in", this);

        if (audioBar != null) {
            audioBar.release();
        }
        AudioHelper.release(this);

        super.onDestroy();
        Log.v("onDestroy", toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.refreshData(true);
    }
}

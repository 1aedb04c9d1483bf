/*
 * Shows one book's chapters as a vertical list of image cells, and switches to an audio player
 * panel when the source supplies an audio URL instead of a usable chapter list. The static book
 * must be set before the activity starts. onCreate then waits 400 ms, resolves the book's source,
 * and calls initViews, which wires the buttons and calls loadChapters. When loading finishes,
 * showChapter fills the adapter and picks list mode or audio mode. The static on* handlers take
 * the activity as an argument and share its fields: chapterList and bookSource stay null until
 * loading starts, and most handlers do nothing while they are null.
 */
package org.noear.siteder.controller.site;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.siteder.App;
import org.noear.siteder.AppInfo;
import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.controller.adapter.RecyclerListAdapter;
import org.noear.siteder.controller.adapter.ExtraSpaceLayoutManager;
import org.noear.siteder.controller.adapter.ItemViewHolder;
import org.noear.siteder.dao.AppConfig;
import org.noear.siteder.dao.AudioServiceManager;
import org.noear.siteder.dao.SiteLoader;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.ReaderSettings;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.db.BookDownloadDao;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.model.Chapter;
import org.noear.siteder.utils.BitmapUtils;
import org.noear.siteder.utils.ThreadUtil;
import org.noear.siteder.utils.EventBus;
import org.noear.siteder.utils.GestureType;
import org.noear.siteder.utils.ResUtils;
import org.noear.siteder.utils.GestureHelper;
import org.noear.siteder.model.BookContent;
import org.noear.siteder.widget.cell.ChapterImageCell;
import org.noear.siteder.widget.skin.UCAudioBar;
import org.noear.siteder.widget.skin.UCBlock;
import org.noear.siteder.widget.skin.UCButton;

public class Book4NavigationActivity extends BaseActivity {
    /**
     * Shared by every instance and set from outside before launch. onCreate stops right after
     * setContentView when it is null, so no views are bound and no source is looked up.
     */
    public static BookConfigDao book;
    /**
     * Null until the delayed lookup in onCreate or SiteLoader fills it. The login, favourite,
     * shelf and download handlers check it before touching the source.
     */
    public ActionResult bookSource;
    SiteNode bookNode;

    View contentView;
    TextView titleView;
    TextView authorView;
    UCButton favoriteButton;
    UCButton orientationButton;
    android.support.v7.widget.RecyclerView chapterRecycler;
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

    /**
     * Created lazily by the first loadChapters call. A null value is what the click handlers treat
     * as "nothing loaded yet".
     */
    BookContent chapterList;

    ExtraSpaceLayoutManager layoutManager;
    RecyclerListAdapter<Chapter> adapter;
    /**
     * Width from the last layout that triggered a refresh. Its starting value of 0 forces the
     * first refresh.
     */
    int lastWidth;
    /**
     * Kept in a field so onCreate can remove the same instance before it adds it again.
     */
    BottomSpacingDecoration spacingDecoration = null;

    /**
     * A single tap toggles the loading overlay, but only when chapters exist and the audio panel
     * is hidden. A long press redraws the pressed item and may save its image to the gallery.
     * Every path returns false.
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
            // Long press reads the chapter at ItemViewHolder.clickState, so this guards against a
            // list that is missing or empty.
            if (activity.chapterList == null || activity.chapterList.size() == 0) {
                return false;
            }

            // ItemViewHolder.clickState is a static index that is used directly as the position in
            // chapterList.
            Chapter chapter = activity.chapterList.get(ItemViewHolder.clickState);
            // Only an unselected chapter is redrawn. A chapter that is already selected is left as
            // it is.
            if (!chapter.isSelected) {
                activity.adapter.notifyItemChanged(ItemViewHolder.clickState);
            }

            if (ThemeManager.canSaveImage()) {
                // The bitmap loads asynchronously with the book URL passed alongside the image
                // URL. saveBitmap receives the result.
                ImageLoaderHelper.loadBitmap(chapter.url, book.bookUrl, Book4NavigationActivity::saveBitmap);
            }
        }

        return false;
    }

    static void saveBitmap(Bitmap bitmap) {
        // A failed load gives null, and then nothing is saved and no toast is shown.
        if (bitmap != null) {
            BitmapUtils.saveToGallery(App.getAppContext(), bitmap);
            DialogHelper.showToast(2131624186);
        }
    }

    /**
     * Refreshes only when the width changes, so a change in height alone is ignored. lastWidth
     * starts at 0, so the first layout with a nonzero width always refreshes. The new size goes
     * into ChapterImageCell's static fields before notifyDataSetChanged() so items that are
     * re-bound measure against it.
     */
    static void onContentLayoutChanged(Book4NavigationActivity activity, int width, int height) {
        if (activity.adapter != null && activity.lastWidth != width) {
            activity.lastWidth = width;
            ChapterImageCell.screenHeight = height;
            ChapterImageCell.screenWidth = width;
            activity.adapter.notifyDataSetChanged();
            Log.v("mainView", "addOnLayoutChangeListener");
        }
    }

    /**
     * Shows or hides the favourite button, then always runs hideBlocks, which may also hide the
     * two tap blocks.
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
     * The landscape flag is stored under the preference key "book4_isLandscape" and defaults to
     * portrait. The button icon is always updated. setRequestedOrientation is called only when the
     * requested orientation differs, so an orientation already in place is not requested again.
     */
    final void applyOrientation() {
        int oldOrientation = getRequestedOrientation();
        boolean isLandscape = common.core.prefs.PrefsStore.getBoolean("book4_isLandscape", false);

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
     * Runs on the "addin_logged_in" event. It forces a fresh fetch (isUpdate true), and only after
     * a source exists.
     */
    static void onLoggedIn(Book4NavigationActivity activity) {
        if (activity.bookSource != null) {
            activity.loadChapters(true);
        }
    }

    /**
     * Requires a non-null bookSource. The chapter list and book node are created once, on the
     * first call. If isUpdate is false and chapters are already present, the list is only shown
     * again. Otherwise it is cleared and fetched. In the callback, code 1 means success: the book
     * goes on the shelf and is shown. Code 99 starts the source's authentication. Any other code
     * shows a failure toast.
     */
    final void loadChapters(boolean isUpdate) {
        if (chapterList == null) {
            chapterList = new BookContent(book);
            bookNode = bookSource.getBookNode(book.bookUrl);
        }

        if (!isUpdate && chapterList.size() > 0) {
            showChapter();
        } else {
            DialogHelper.showLoading(this);

            // Clears the list before the fetch so the fetched chapters do not append to the old
            // ones.
            chapterList.clear();

            bookSource.loadNode(chapterList, isUpdate, book.bookUrl, bookSource.getBookNode(book.bookUrl), code -> {
                // The loading popup is dismissed for every result code before the code is checked.
                DialogHelper.dismissPopup(this);

                if (code == 1) {
                    BookLikeDao.markViewed(book, bookSource);
                    showChapter();
                } else if (code == 99) {
                    bookSource.login(this);
                } else {
                    DialogHelper.showToast(R.string.warn_getAll_fail);
                }
            });
        }
    }

    /**
     * Leaves the blocks as they are when no source exists yet or the book node wants web access
     * (showWeb). It never makes them visible again.
     */
    private void hideBlocks() {
        if (bookSource == null || bookSource.getBookNode(book.bookUrl).showWeb()) {
            return;
        }

        bottomBlock.setVisibility(View.GONE);
        rightBlock.setVisibility(View.GONE);
    }

    private void initViews() {

        // Same test as hideBlocks. bookSource is non-null here because both callers set it first.
        if (!bookSource.getBookNode(book.bookUrl).showWeb()) {
            bottomBlock.setVisibility(View.GONE);
            rightBlock.setVisibility(View.GONE);
        }

        HistoryDao.add(bookSource.id, bookSource.author);

        // Passing false keeps the favourite button visible. It also runs hideBlocks once more.
        updateFavoriteVisibility(false);

        // state 1 marks a liked book. Both favourite buttons are kept in step so onFavoriteClick
        // can read either one.
        if (BookLikeDao.isLiked(book)) {
            favoriteButton.state = 1;
            favoriteButton.setBackgroundResource(R.drawable.ig_favorite_t);


            favoriteButtonBottom.state = 1;
            favoriteButtonBottom.setBackgroundResource(R.drawable.ig_favorite_t);
        }

        // One listener serves both favourite buttons, so both toggle the same like record.
        View.OnClickListener favoriteListener = v -> onFavoriteClick(this);
        favoriteButton.setOnClickListener(favoriteListener);

        favoriteButtonBottom.setOnClickListener(favoriteListener);
        orientationButton.setOnClickListener(v -> onOrientationClick(this));

        bottomBlock.setOnClickListener(v -> onBlockClick(this));
        bottomBlock.setOnLongClickListener(v -> onBlockLongClick(this));

        rightBlock.setOnClickListener(v -> onRightBlockClick(this));
        rightBlock.setOnLongClickListener(v -> onRightBlockLongClick(this));

        addShelfButton.setOnClickListener(v -> onAddShelfClick(this));
        removeShelfButton.setOnClickListener(v -> onRemoveShelfClick(this));

        downloadButton.setOnClickListener(v -> onDownloadClick(this));


        GestureHelper.attach(chapterRecycler, new GestureHandler(this));
        // When scrolling stops, the overlay is hidden and the first visible position is stored
        // with BookLikeDao.saveProgress. In list mode, showChapter scrolls to the index returned
        // by BookLikeDao.getPosition.
        chapterRecycler.addOnScrollListener(new android.support.v7.widget.RecyclerView.OnScrollListener() { @Override public void onScrollStateChanged(android.support.v7.widget.RecyclerView rv, int state) { if (state == android.support.v7.widget.RecyclerView.SCROLL_STATE_IDLE) { loadingView.setVisibility(View.GONE); BookLikeDao.saveProgress(book.getBookId(), book.bookUrl, layoutManager.findFirstVisibleItemPosition()); } } });

        // Passing false reuses chapters that are already loaded. On the first call the list is
        // empty, so a fetch happens.
        loadChapters(false);
    }

    /**
     * Toggles the like by the top button's state: 0 adds the like, anything else removes it. It
     * does nothing until chapters are loaded and a source exists.
     */
    static void onFavoriteClick(Book4NavigationActivity activity) {
        if (activity.chapterList != null && activity.bookSource != null) {
            if (activity.favoriteButton.state == 0) {
                BookLikeDao.addLike(book, activity.bookSource, false);

                activity.favoriteButton.state = 1;
                activity.favoriteButton.setBackgroundResource(R.drawable.ig_favorite_t);

                activity.favoriteButtonBottom.state = 1;
                activity.favoriteButtonBottom.setBackgroundResource(R.drawable.ig_favorite_t);
            } else {
                BookLikeDao.removeLike(book);

                activity.favoriteButton.state = 0;
                activity.favoriteButton.setBackgroundResource(2130837531);

                activity.favoriteButtonBottom.state = 0;
                activity.favoriteButtonBottom.setBackgroundResource(2130837531);
            }
        }
    }


    private void showChapter() {
        // The shelf buttons follow BookDownloadDao.isDownloaded, and exactly one of them
        // is visible.
        if (BookDownloadDao.isDownloaded(book, book.bookUrl)) {
            addShelfButton.setVisibility(View.GONE);
            removeShelfButton.setVisibility(View.VISIBLE);
        } else {
            removeShelfButton.setVisibility(View.GONE);
            addShelfButton.setVisibility(View.VISIBLE);
        }

        // Sets the list-mode title. Both audio branches below overwrite it with the author alone.
        titleView.setText(book.title + " [by " + bookSource.author + "]");


        // The adapter is bound to chapterList.items before the size checks. In the single-audio
        // case below, that same list is then cleared.
        chapterRecycler.setAdapter(adapter.setItems(chapterList.items));

        // There are three cases. With no chapters and no audio URL, a failure toast is shown. With
        // no chapters but an audio URL, or with exactly one chapter plus an audio URL, the audio
        // panel is shown. Anything else is list mode. For example, one chapter plus an audio URL:
        // that chapter's url becomes the cover image and the list is emptied.
        if (chapterList.size() == 0) {
            if (TextUtils.isEmpty(chapterList.audioUrl)) {
                loadingView.setVisibility(View.VISIBLE);

                DialogHelper.showToast(R.string.warn_chapters_load_fail);
            } else {
                DialogHelper.showToast(R.string.warn_audio_bar_show);
                loadingView.setVisibility(View.GONE);
                audioBar.setVisibility(View.VISIBLE);
                audioPanel.setVisibility(View.VISIBLE);

                titleView.setText("[" + bookSource.author + "]");
                nameView.setText(book.title);
                ImageLoaderHelper.displayImage(coverView, book.coverUrl, book.bookUrl);

                // On large screens, audio mode forces portrait and ignores the stored landscape
                // preference.
                if (AppInfo.isLargeScreen()) {
                    setPortrait();
                }
            }

            // An empty list cannot go on the shelf, so the add button is hidden in this case.
            addShelfButton.setVisibility(View.GONE);
        } else if (chapterList.size() == 1 && !TextUtils.isEmpty(chapterList.audioUrl)) {
            String coverUrl = chapterList.items.get(0).url;
            chapterList.clear();

            DialogHelper.showToast(R.string.warn_audio_bar_show);
            loadingView.setVisibility(View.GONE);
            audioBar.setVisibility(View.VISIBLE);
            audioPanel.setVisibility(View.VISIBLE);

            titleView.setText("[" + bookSource.author + "]");
            nameView.setText(book.title);
            ImageLoaderHelper.displayImage(coverView, coverUrl, book.bookUrl);

            addShelfButton.setVisibility(View.GONE);

            if (AppInfo.isLargeScreen()) {
                setPortrait();
            }
        } else {
            applyOrientation();
            loadingView.setVisibility(View.VISIBLE);

            // Restores the saved reading position and marks it as the selected index before
            // scrolling there.
            int index = BookLikeDao.getPosition(book, book.bookUrl);
            chapterList.selectedIndex = index;
            chapterRecycler.scrollToPosition(index);
        }

        // Audio starts whenever an audio URL is present, in any of the three branches. The node's
        // full headers are sent with the request. Exceptions are printed and ignored, so the
        // screen stays open.
        String audioUrl = chapterList.audioUrl;
        if (TextUtils.isEmpty(audioUrl) == false) {
            try {
                AudioServiceManager.start(this, audioUrl, bookSource.getBookNode(book.bookUrl).getFullHeaders(book.bookUrl));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Flips the stored preference and applies it right away.
     */
    static void onOrientationClick(Book4NavigationActivity activity) {
        common.core.prefs.PrefsStore.setBoolean("book4_isLandscape", !common.core.prefs.PrefsStore.getBoolean("book4_isLandscape", false));
        activity.applyOrientation();
    }

    /**
     * Used only in audio mode on large screens. It requests portrait only when a different
     * orientation is requested.
     */
    private void setPortrait() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Both tap blocks behave the same way: a tap opens the book's source URL, and a long press
     * closes the screen.
     */
    static void onBlockClick(Book4NavigationActivity activity) {
        if (book != null) {
            Navigator.openUrl(activity, book.getSourceUrl(activity.bookSource));
        }
    }

    static boolean onBlockLongClick(Book4NavigationActivity activity) {
        activity.finish();
        return true;
    }

    static void onRightBlockClick(Book4NavigationActivity activity) {
        if (book != null) {
            Navigator.openUrl(activity, book.getSourceUrl(activity.bookSource));
        }
    }

    static boolean onRightBlockLongClick(Book4NavigationActivity activity) {
        activity.finish();
        return true;
    }

    /**
     * Needs a loaded, non-empty chapter list. The like is recorded only for a signed-in user
     * (userId > 0). The download record is always added, and then the shelf buttons swap.
     */
    static void onAddShelfClick(Book4NavigationActivity activity) {
        if (activity.bookSource != null && activity.chapterList != null && activity.chapterList.size() != 0) {
            activity.bookSource.getBookNode(book.bookUrl);

            if (AppConfig.userId > 0L) {
                BookLikeDao.addLike(book, activity.bookSource, false);
            }

            DialogHelper.showToast(2131624065);
            BookDownloadDao.add(book, activity.bookSource, book.bookUrl, ResUtils.getString(2131624191), true);
            activity.addShelfButton.setVisibility(View.GONE);
            activity.removeShelfButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deletes the downloaded sections for the list's section, clears the cached action result, and
     * evicts each chapter image from the disk cache. afterDelete then runs synchronously: it
     * dismisses the popup and deletes every task and section under the book key, passing null. The
     * shelf buttons swap back at the end.
     */
    static void onRemoveShelfClick(Book4NavigationActivity activity) {
        if (activity.chapterList != null && activity.bookSource != null) {
            DialogHelper.showLoadingText(activity, 2131624058);

            BookContent chapterList = activity.chapterList;
            common.util.callback.OnCompletionListener afterDelete = () -> {
                DialogHelper.dismissPopup(activity);
                BookDownloadDao.deleteTasks(book.getKey(), null);
                BookDownloadDao.deleteSections(book.getKey(), null);
            };

            BookDownloadDao.deleteSections(chapterList.book.getKey(), chapterList.section);
            ActionResult.clearCache(chapterList.section);

            for (Chapter chapter : chapterList.items) {
                ImageLoaderHelper.removeFromDiskCache(chapter.url);
            }
            afterDelete.onComplete();

            activity.addShelfButton.setVisibility(View.VISIBLE);
            activity.removeShelfButton.setVisibility(View.GONE);
        }
    }

    static void onDownloadClick(Book4NavigationActivity activity) {
        if (activity.chapterList != null && activity.bookSource != null) {
            activity.loadChapters(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the null check, so a missing book still shows an empty layout.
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

        contentView.setBackgroundColor(ThemeManager.current().backgroundColor);


        layoutManager = new ExtraSpaceLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        chapterRecycler.setLayoutManager(layoutManager);

        // The factory builds a new ChapterImageCell for each row, bound to this activity.
        adapter = new RecyclerListAdapter<>(() -> new ChapterImageCell(this));

        // Reuses an existing decoration so a second one is not created.
        if (spacingDecoration == null) {
            spacingDecoration = new BottomSpacingDecoration(this);
        }

        // Removing first and then re-adding only when the setting is on keeps at most one copy of
        // the decoration. It also drops the decoration when the setting is off.
        chapterRecycler.removeItemDecoration(spacingDecoration);

        if (ReaderSettings.isShowPicLine()) {
            chapterRecycler.addItemDecoration(spacingDecoration);
        }

        // Paired with the unregister call in onDestroy. LoginReceiver handles the login event for
        // this instance.
        EventBus.register("addin_logged_in", this, new LoginReceiver(this));

        // The root's right and bottom coordinates are passed as the width and height that
        // onContentLayoutChanged compares.
        contentView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onContentLayoutChanged(this, right, bottom));

        //接收数据
        if (bookSource == null) {
            // Strips every backslash, so an escaped URL such as "a\/b" becomes "a/b" before the
            // source lookup.
            book.bookUrl = book.bookUrl.replace("\\", "");

            titleView.setTextColor(ThemeManager.current().textColor);
            authorView.setTextColor(ThemeManager.current().textColor);

            // The source is resolved after a 400 ms delay. If none is found, the favourite button
            // is hidden and the user is asked whether to create a source; applyWindowStyle runs
            // when the answer is no. A source needing a newer engine than the app's only shows an
            // expiry warning and is not initialised. A screen closed by then is left alone.
            ThreadUtil.postDelayed(400, () -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                bookSource = SourceApi.findSource(book.bookUrl);

                if (bookSource == null) {
                    this.updateFavoriteVisibility(true);

                    DialogHelper.showConfirmDialog(this,
                            R.string.warn_confirm_create_source,
                            R.string.text_yes,
                            R.string.text_no, isOk -> {
                                if (isOk) {
                                    SiteLoader.load(this, book.bookUrl, source -> {
                                        bookSource = source;
                                        hideBlocks();
                                        initViews();
                                    });
                                } else {
                                    this.applyWindowStyle();
                                }
                            });
                } else {

                    // The source's engine value must not exceed AppConfig.userLevel. When it does,
                    // the favourite button is hidden and neither the history nor the views are set
                    // up.
                    if (bookSource.engine > AppConfig.userLevel) {
                        this.updateFavoriteVisibility(true);

                        DialogHelper.showToast(R.string.warn_bookSource_expired);
                    } else {
                        // The source is recorded in history before initViews adds its id and
                        // author through HistoryDao.add.
                        HistoryDao.record(bookSource);
                        hideBlocks();
                        initViews();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first so a late login event cannot reload into a destroyed screen.
        EventBus.unregister("addin_logged_in", this);

        // audioBar is null when onCreate returned early because book was null.
        if (audioBar != null) {
            audioBar.stopTicker();
        }
        // Stops audio started by showChapter. This runs whether or not audio was started.
        AudioServiceManager.stop(this);

        super.onDestroy();
        Log.v("onDestroy", toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplies full screen each time the activity becomes visible, including after it returns
        // from another screen.
        this.setFullScreen(true);
    }
}

/*
 * Shows one book from the static currentBook, either as a vertical list of chapter images or as an
 * audio panel when only audio is present. onCreate finds the views and sets up the list. After a
 * delay it looks up the source, and bindListeners runs only once a source the user may use is set;
 * it records history, attaches handlers and calls loadBook. loadBook fetches chapters through
 * actionResult.loadNode when none are held or a retry is asked for. showContent then picks the
 * layout, restores the reading position and starts background audio. The static on* methods take
 * the activity and act on its fields, chiefly bookContent, actionResult and the like buttons'
 * state.
 */
package org.noear.siteder.controller.site;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.callback.OnCompletionListener;
import common.core.prefs.PrefsStore;

import org.noear.siteder.App;
import org.noear.siteder.AppInfo;
import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.model.Chapter;
import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.controller.adapter.ExtraSpaceLayoutManager;
import org.noear.siteder.controller.adapter.RecyclerListAdapter;
import org.noear.siteder.controller.adapter.ItemViewHolder;
import org.noear.siteder.dao.AppConfig;
import org.noear.siteder.dao.AudioServiceManager;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.ReaderSettings;
import org.noear.siteder.dao.SiteLoader;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.db.BookDownloadDao;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.model.BookContent;
import org.noear.siteder.utils.EventBus;
import org.noear.siteder.utils.GestureHelper;
import org.noear.siteder.utils.GestureType;
import org.noear.siteder.utils.BitmapUtils;
import org.noear.siteder.utils.ResUtils;
import org.noear.siteder.utils.ThreadUtil;
import org.noear.siteder.widget.cell.ChapterImageCell;
import org.noear.siteder.widget.skin.UCAudioBar;
import org.noear.siteder.widget.skin.UCBlock;
import org.noear.siteder.widget.skin.UCBlockButton;
import org.noear.siteder.widget.skin.UCButton;
import org.noear.siteder.widget.skin.UCFooterBar;

public class Book4Activity extends BaseActivity {
    /**
     * Must be set before the activity starts. When it is null, onCreate returns right after
     * setContentView and leaves every view field unset.
     */
    public static BookConfigDao currentBook;

    View mainView;

    TextView titleLabel;

    TextView pageLabel;

    RecyclerView listView;

    UCButton screenButton;

    UCButton likeButton;

    UCBlockButton srcButton;

    UCButton refreshButton;

    UCButton downAllButton;

    UCButton deleteAllButton;

    UCFooterBar footerBar;

    View audioLayout;

    ImageView logoView;

    TextView hintText;

    UCAudioBar audioBar;

    UCButton likeButton2;

    UCBlock srcButton2;

    SiteNode bookNode;


    /**
     * Built from currentBook on the first loadBook call and kept afterwards. Later loads reset and
     * refill this same object.
     */
    BookContent bookContent;

    ExtraSpaceLayoutManager layoutManager;
    RecyclerListAdapter<Chapter> listAdapter;

    /**
     * Stays null until the delayed lookup in onCreate or SiteLoader supplies a source, which is
     * why the handlers check it before use.
     */
    public ActionResult actionResult;

    /**
     * Made once and removed before it is added again, so the list never holds it twice.
     */
    BottomSpacingDecoration spacingDecoration = null;


    /**
     * Starts at 0, so the first layout with a nonzero width always refreshes the cells.
     */
    int lastWidth;

    /**
     * Loads when no chapters are held or isRetry is true, and otherwise only redraws. Example: on
     * first open the content is new with 0 chapters, so it loads; a later refresh passes true and
     * reloads into the same object.
     */
    void loadBook(boolean isRetry) {
        if (bookContent == null) {
            bookContent = new BookContent(currentBook);
            bookNode = actionResult.getBookNode(currentBook.bookId);
        }

        //需要重试
        if (isRetry || bookContent.getChapterCount() == 0) {
            DialogHelper.showLoading(this);
            bookContent.reset();

            // Code 1 fills in a missing title and cover from the loaded content, marks the book as
            // viewed and shows it. Code 99 starts the source's login. Any other code only shows
            // the network error toast.
            actionResult.loadNode(bookContent, isRetry,currentBook.bookId, actionResult.getBookNode(currentBook.bookId), (code) -> {
                DialogHelper.dismissPopup(this);

                if (code == 1) {
                    if (TextUtils.isEmpty(currentBook.title)) {
                        currentBook.title = bookContent.name;
                        currentBook.coverUrl = bookContent.logo;
                    }
                    BookLikeDao.markViewed(currentBook, actionResult);
                    showContent();
                } else if (code == 99) {
                    actionResult.login(this);
                } else {
                    DialogHelper.showToast(R.string.error_net);
                }
            });
        } else {
            showContent();
        }
    }

    /**
     * Follows the saved book4_isLandscape flag, which defaults to portrait. The button shows the
     * icon for the other orientation, and the requested orientation changes only when it differs.
     */
    final void applyOrientation() {
        int orientation = getRequestedOrientation();

        if (PrefsStore.getBoolean("book4_isLandscape", false)) {
            screenButton.setBackgroundResource(R.drawable.screen_v);

            if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            screenButton.setBackgroundResource(R.drawable.screen_l);

            if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Does nothing when no source is set.
     */
    private void hideLockedViews() {
        if (actionResult != null && actionResult.getBookNode(currentBook.bookId).showWeb() == false) {
            srcButton.setVisibility(View.GONE);
            srcButton2.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a non-null actionResult, because getBookNode is called on it before any check.
     */
    private void bindListeners() {
        if (actionResult.getBookNode(currentBook.bookId).showWeb() == false) {
            srcButton.setVisibility(View.GONE);
            srcButton2.setVisibility(View.GONE);
        }

        //记录历史
        HistoryDao.add(actionResult.url, actionResult.author);

        //检查书模式
        hideLockedViews();

        //检查自身状态
        if (BookLikeDao.isLiked(currentBook)) {
            likeButton.state = 1;
            likeButton.setBackgroundResource(R.drawable.liked);
            likeButton2.state = 1;
            likeButton2.setBackgroundResource(R.drawable.liked);
        }

        //绑定事件
        View.OnClickListener likeClick = Book4LikeClickListener.create(this);
        View.OnLongClickListener likeLongClick = Book4LikeLongClickListener.create(this);

        likeButton.setOnClickListener(likeClick);
        likeButton2.setOnClickListener(likeClick);

        likeButton.setOnLongClickListener(likeLongClick);
        likeButton2.setOnLongClickListener(likeLongClick);

        screenButton.setOnClickListener(Book4ScreenClickListener.create(this));

        srcButton.setOnClickListener(Book4SourceClickListener.create(this));
        srcButton.setOnLongClickListener(Book4SourceLongClickListener.create(this));
        srcButton2.setOnClickListener(Book4Source2ClickListener.create(this));
        srcButton2.setOnLongClickListener(Book4Source2LongClickListener.create(this));

        downAllButton.setOnClickListener(Book4DownAllClickListener.create(this));
        deleteAllButton.setOnClickListener(Book4DeleteAllClickListener.create(this));
        refreshButton.setOnClickListener(Book4RefreshClickListener.create(this));

        //设置手势
        GestureHelper.bind(listView, new Book4ListGestureHandler(this));

        //滚动监听
        listView.addOnScrollListener(new ChapterScrollListener(this));

        // Loading comes last, so every handler is attached before the content is shown.
        loadBook(false);
    }

    /**
     * Chooses a layout from the chapter count and the audio URL. With no chapters and no audio it
     * shows an error and keeps the footer. With no chapters but audio, or exactly one chapter plus
     * audio, it shows the audio panel. Otherwise it shows the image list at the saved position.
     * Example: one chapter with an audio URL makes that chapter's url the cover image.
     */
    private void showContent() {
        //显示下载的图标
        if (BookDownloadDao.isDownloaded(currentBook, currentBook.bookId)) {
            downAllButton.setVisibility(View.GONE);
            deleteAllButton.setVisibility(View.VISIBLE);
        } else {
            deleteAllButton.setVisibility(View.GONE);
            downAllButton.setVisibility(View.VISIBLE);
        }

        likeButton.setVisibility(View.VISIBLE);
        titleLabel.setText(currentBook.title + " [by " + actionResult.author + "]");

        //显示到列表
        listView.setAdapter(listAdapter.setItems(bookContent.items));

        if (bookContent.getChapterCount() == 0) {//空内容的情况
            if (TextUtils.isEmpty(bookContent.audioUrl)) {
                footerBar.setVisibility(View.VISIBLE);

                DialogHelper.showToast(R.string.error_no_content);
            } else {
                DialogHelper.showToast(R.string.hint_content_only_audio);

                footerBar.setVisibility(View.GONE);

                audioBar.setVisibility(View.VISIBLE);
                audioLayout.setVisibility(View.VISIBLE);

                titleLabel.setText("[" + actionResult.author + "]");
                hintText.setText(currentBook.title);
                ImageLoaderHelper.displayImage(logoView, currentBook.coverUrl, currentBook.bookId);

                if (AppInfo.isLargeScreen()) {
                    forcePortrait();
                }
            }

            downAllButton.setVisibility(View.GONE);
        } else if (bookContent.getChapterCount() == 1 && !TextUtils.isEmpty(bookContent.audioUrl)) {//只有音频内容的情况
            // The url is read before reset is called on the content.
            String logoUrl = bookContent.items.get(0).url;
            bookContent.reset();

            DialogHelper.showToast(R.string.hint_content_only_audio);

            footerBar.setVisibility(View.GONE);

            audioBar.setVisibility(View.VISIBLE);
            audioLayout.setVisibility(View.VISIBLE);

            titleLabel.setText("[" + actionResult.author + "]");
            hintText.setText(currentBook.title);
            ImageLoaderHelper.displayImage(logoView, logoUrl, currentBook.bookId);

            downAllButton.setVisibility(View.GONE);

            if (AppInfo.isLargeScreen()) {
                forcePortrait();
            }
        } else {
            applyOrientation();
            footerBar.setVisibility(View.VISIBLE);

            //恢复阅读位置
            int lastIndex = BookLikeDao.getPosition(currentBook, currentBook.bookId);
            bookContent.lastIndex = lastIndex;
            listView.scrollToPosition(lastIndex);
        }

        //检查后台播放
        String audioUrl = bookContent.audioUrl;
        if (!TextUtils.isEmpty(audioUrl)) {
            try {
                AudioServiceManager.start(this, audioUrl, actionResult.getBookNode(currentBook.bookId).getFullHeaders(currentBook.bookId));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void forcePortrait() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    //列表手势：单击切换底栏，长按保存图片
    static Boolean onListGesture(Book4Activity activity, GestureType type) {
        // The footer toggles only when content exists and the audio panel is hidden.
        if (type == GestureType.onSingleTapUp && activity.bookContent != null && activity.audioLayout.getVisibility() == View.GONE) {
            if (activity.footerBar.getVisibility() == View.GONE) {
                activity.footerBar.setVisibility(View.VISIBLE);
            } else {
                activity.footerBar.setVisibility(View.GONE);
            }
        }

        // Every path returns false.
        if (type == GestureType.onLongPress) {
            if (activity.bookContent == null || activity.bookContent.getChapterCount() == 0) {
                return false;
            }

            // The shared ItemViewHolder.clickState is taken as the pressed chapter, so it must be a
            // valid index here.
            Chapter chapter = activity.bookContent.getChapter(ItemViewHolder.clickState);
            // An unloaded chapter's item is marked changed, so the adapter binds its cell again.
            if (!chapter.loaded) {
                activity.listAdapter.notifyItemChanged(ItemViewHolder.clickState);
            }

            if (ThemeManager.canSaveImage()) {
                ImageLoaderHelper.loadBitmap(chapter.url, currentBook.bookId, PhotoSaveCallback.getInstance());
            }
        }
        return false;
    }

    /**
     * A null bitmap is ignored without any toast.
     */
    static void onPhotoLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            BitmapUtils.saveToGallery(App.getAppContext(), bitmap);
            DialogHelper.showToast(R.string.state_save_photo);
        }
    }

    /**
     * Reacts only to a change in width. Example: a rotation from 1080 wide to 1920 wide updates
     * the static ChapterImageCell sizes, which every cell shares, and rebinds the whole list; a
     * change in height alone is ignored.
     */
    static void onMainLayoutChanged(Book4Activity activity, int width, int height) {
        if (activity.listAdapter != null && activity.lastWidth != width) {
            activity.lastWidth = width;
            ChapterImageCell.screenHeight = height;
            ChapterImageCell.screenWidth = width;
            activity.listAdapter.notifyDataSetChanged();
            Log.v("mainView", "addOnLayoutChangeListener");
        }
    }

    /**
     * Reloads as a retry, but only when a source is already set.
     */
    static void onLoggedIn(Book4Activity activity) {
        if (activity.actionResult != null) {
            activity.loadBook(true);
        }
    }

    /**
     * State 0 adds a like, which requires a source, and any other state removes it. Both buttons
     * get the same state and icon.
     */
    static void onLikeClick(Book4Activity activity) {
        if (activity.likeButton.state == 0) {
            if (activity.actionResult != null) {
                BookLikeDao.addLike(currentBook, activity.actionResult, false);
                activity.likeButton.state = 1;
                activity.likeButton.setBackgroundResource(R.drawable.liked);
                activity.likeButton2.state = 1;
                activity.likeButton2.setBackgroundResource(R.drawable.liked);
            }
        } else {
            BookLikeDao.removeLike(currentBook);
            activity.likeButton.state = 0;
            activity.likeButton.setBackgroundResource(R.drawable.like);
            activity.likeButton2.state = 0;
            activity.likeButton2.setBackgroundResource(R.drawable.like);
        }
    }

    /**
     * Adds the like with the flag set to true instead of false. It returns true even when nothing
     * was added.
     */
    static boolean onLikeLongClick(Book4Activity activity) {
        if (activity.bookContent != null && activity.actionResult != null) {
            BookLikeDao.addLike(currentBook, activity.actionResult, true);
            activity.likeButton.state = 1;
            activity.likeButton.setBackgroundResource(R.drawable.liked);
            activity.likeButton2.state = 1;
            activity.likeButton2.setBackgroundResource(R.drawable.liked);
        }
        return true;
    }

    /**
     * Flips the stored flag and applies it at once.
     */
    static void onScreenClick(Book4Activity activity) {
        PrefsStore.setBoolean("book4_isLandscape", !PrefsStore.getBoolean("book4_isLandscape", false));
        activity.applyOrientation();
    }

    static void onSrcClick(Book4Activity activity) {
        if (currentBook != null) {
            Navigator.openSource(activity, currentBook.getSourceUrl(activity.actionResult));
        }
    }

    /**
     * A long press on either source button closes the activity.
     */
    static boolean onSrcLongClick(Book4Activity activity) {
        activity.finish();
        return true;
    }

    static void onSrc2Click(Book4Activity activity) {
        if (currentBook != null) {
            Navigator.openSource(activity, currentBook.getSourceUrl(activity.actionResult));
        }
    }

    static boolean onSrc2LongClick(Book4Activity activity) {
        activity.finish();
        return true;
    }

    /**
     * Needs a source and at least one chapter. The whole book is queued under the all title, and
     * the buttons swap without waiting for the download.
     */
    static void onDownAllClick(Book4Activity activity) {
        if (activity.actionResult != null && activity.bookContent != null && activity.bookContent.getChapterCount() != 0) {
            DialogHelper.showToast(R.string.hint_down_added);
            BookDownloadDao.add(currentBook, activity.actionResult, currentBook.bookId, ResUtils.getString(R.string.title_all), true);
            activity.downAllButton.setVisibility(View.GONE);
            activity.deleteAllButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes this section's download record, its cached result and each chapter image from the
     * disk cache. The callback is then run inline, which closes the loading text and deletes tasks
     * and sections by book key with a null second argument.
     */
    static void onDeleteAllClick(Book4Activity activity) {
        if (activity.bookContent != null && activity.actionResult != null) {
            DialogHelper.showLoadingText(activity, R.string.hint_do_del_all);
            BookContent content = activity.bookContent;
            OnCompletionListener callback = () -> {
                DialogHelper.dismissPopup(activity);
                BookDownloadDao.deleteTasks(currentBook.getKey(), null);
                BookDownloadDao.deleteSections(currentBook.getKey(), null);
            };
            BookDownloadDao.deleteSections(content.book.getKey(), content.section);
            ActionResult.clearCache(content.section);
            for (Chapter chapter : content.items) {
                ImageLoaderHelper.removeFromDiskCache(chapter.url);
            }
            callback.onComplete();
            activity.downAllButton.setVisibility(View.VISIBLE);
            activity.deleteAllButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads only after content and a source exist.
     */
    static void onRefreshClick(Book4Activity activity) {
        if (activity.bookContent != null && activity.actionResult != null) {
            activity.loadBook(true);
        }
    }

    /**
     * Sets up views and the list, then schedules the source lookup that leads to bindListeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book4);

        if (currentBook == null) {
            return;
        }

        mainView = findViewById(R.id.mainView);
        titleLabel = (TextView) findViewById(R.id.titleLabel);
        pageLabel = (TextView) findViewById(R.id.pageLabel);
        listView = (RecyclerView) findViewById(R.id.listView);
        footerBar = (UCFooterBar) findViewById(R.id.footerBar);
        footerBar.setPadLayout(true);

        downAllButton = footerBar.getIconButton(1, R.id.downAllBtn, R.drawable.down_all);
        deleteAllButton = footerBar.getIconButton(1, R.id.deleteAllBtn, R.drawable.delete_all);
        likeButton = footerBar.getIconButton(1, R.id.likeBtn, R.drawable.like);
        screenButton = footerBar.getIconButton(2, R.id.screenBtn, R.drawable.screen_l);

        refreshButton = footerBar.getIconButton(3, R.id.refreshBtn, R.drawable.refresh);
        srcButton = footerBar.getTextButton(3, R.id.srcBtn, "S");

        audioLayout = findViewById(R.id.audioLayout);
        logoView = (ImageView) findViewById(R.id.logoView);
        hintText = (TextView) findViewById(R.id.hintText);
        audioBar = (UCAudioBar) findViewById(R.id.audioBar);
        likeButton2 = (UCButton) findViewById(R.id.likeBtn2);
        srcButton2 = (UCBlock) findViewById(R.id.srcBtn2);

        // The background follows the current theme.
        mainView.setBackgroundColor(ThemeManager.current().backgroundColor);

        layoutManager = new ExtraSpaceLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.extraSpace = 400;
        listView.setLayoutManager(layoutManager);

        //用于显示的列表
        listAdapter = new RecyclerListAdapter<Chapter>(() -> {
            return new ChapterImageCell(Book4Activity.this);
        });

        if (spacingDecoration == null) {
            spacingDecoration = new BottomSpacingDecoration(this);
        }


        // Removed first, so the decoration matches the current picture line setting and is never
        // added twice.
        listView.removeItemDecoration(spacingDecoration);

        if (ReaderSettings.isShowPicLine()) {
            listView.addItemDecoration(spacingDecoration);
        }

        //登入后的再初始化
        EventBus.register("addin_logged_in", this, new Book4LoginCallback(this));


        mainView.addOnLayoutChangeListener(Book4LayoutChangeListener.create(this));


        // The lookup runs only while no source is set.
        if (actionResult == null) {
            titleLabel.setTextColor(ThemeManager.current().titleColor);
            pageLabel.setTextColor(ThemeManager.current().titleColor);

            // The title colors are set first, so the header is styled while the source lookup
            // waits 400 ms. A screen closed by then is left alone.
            ThreadUtil.runDelayed(400, () -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                actionResult = SourceApi.findSource(currentBook.bookId);

                // With no source, installing is offered. Listeners bind only after SiteLoader
                // delivers a result, and applyWindowStyle runs only when the install is declined.
                if (actionResult == null) {
                    hideLockedViews();
                    DialogHelper.showConfirmDialog(Book4Activity.this, R.string.hint_addin_need_new, R.string.btn_install, R.string.btn_cancel, did -> {
                        if (did == true) {
                            SiteLoader.load(Book4Activity.this, currentBook.bookId, ar -> {
                                actionResult = ar;
                                hideLockedViews();

                                bindListeners();
                            });
                        } else {
                            applyWindowStyle();
                        }
                    });
                } else if (actionResult.level > AppConfig.userLevel) {
                    hideLockedViews();
                    DialogHelper.showToast(R.string.hint_addin_no_permission);
                } else {
                    HistoryDao.record(actionResult);
                    hideLockedViews();

                    bindListeners();
                }
            });
        }
    }

    /**
     * audioBar is checked for null because onCreate returns before finding views when currentBook
     * is null.
     */
    @Override
    public void onDestroy() {
        EventBus.unregister("addin_logged_in", this);

        if (audioBar != null) {
            audioBar.stopTicker();
        }

        AudioServiceManager.stop(this);

        super.onDestroy();

        Log.v("onDestroy", toString());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Full screen is set again on every start.
        setFullScreen(true);
    }


}

/*
 * Shows one book: a header, a list of its sections and a footer of actions. On the first onStart
 * it builds the footer buttons and, after a delay, finds the book's source by URL and fills the
 * header from the stored record. Depending on the source it then offers to install one, refuses
 * for level, or goes on through updateActions to loadBook. loadBook fills bookState, from the
 * network or from what is already loaded, and bindHeader binds it to the header and list. The
 * download listener lives from onStart to onPause or onStop, and the login event from onStart to
 * onDestroy.
 */
package org.noear.siteder.controller.site;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import common.core.prefs.PrefsStore;
import org.noear.siteder.AppInfo;
import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.controller.adapter.GenericAdapter;
import org.noear.siteder.dao.AppConfig;
import org.noear.siteder.dao.BookActions;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.DownloadManager;
import org.noear.siteder.dao.SiteLoader;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.BookDownloadDao;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.dao.parser.UrlListParser;
import org.noear.siteder.model.Section;
import org.noear.siteder.model.BookDetail;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.utils.EventBus;
import org.noear.siteder.utils.ThreadUtil;
import org.noear.siteder.widget.cell.BookItemCell;
import org.noear.siteder.widget.skin.UCBookHeaderAuthorSearchClickListener;
import org.noear.siteder.widget.skin.UCBookHeaderDeleteAllClickListener;
import org.noear.siteder.widget.skin.UCBookHeaderDownloadAllClickListener;
import org.noear.siteder.widget.skin.UCBookHeaderIntroClickListener;
import org.noear.siteder.widget.skin.UCBookHeaderLikeClickListener;
import org.noear.siteder.widget.skin.UCBookHeaderSortClickListener;
import org.noear.siteder.widget.skin.UCBookHeaderTitleSearchClickListener;
import org.noear.siteder.widget.skin.UCBookHeader;
import org.noear.siteder.widget.skin.UCFooterBar;

public class BookDetailFragment extends BookBaseFragment {
    UCBookHeader header;
    ListView listView;
    Button addinButton;
    UCFooterBar footerBar;
    /**
     * Created lazily in loadBook and kept across reloads. It holds the sections, the current index
     * and the downloaded ids. The item cells, the header and the sibling listeners all read the
     * same instance.
     */
    BookDetail bookState;
    /**
     * DownloadProgressListener calls notifyDataSetChanged on this adapter after changing a
     * section's progress.
     */
    public GenericAdapter<Section> adapter;

    public BookDetailFragment() {
        // The factory reads the bookState field each time it builds a cell, not when the
        // constructor runs, when it is still null. Cells made after loadBook therefore see the
        // current state.
        adapter = new GenericAdapter<>(() -> {
            BookItemCell itemCell = new BookItemCell(activity, bookState);
            itemCell.onPlay = item -> Navigator.play(this, bookDetail, bookState, item);
            itemCell.onDownload = item -> {
                SiteNode sectionNode = bookDetail.getSectionNode(item.key);
                // dtype picks the download path. A value of 2 or lower queues the section in the
                // app's own download store. A value of 3 resolves the section into URLs and hands
                // them to the system DownloadManager. Any other value does nothing.
                if (sectionNode.dtype <= 2) {
                    DialogHelper.showToast(R.string.hint_down_added);
                    BookDownloadDao.add(bookRecord, bookDetail, item.key, item.name, false);
                    adapter.notifyDataSetChanged();
                }
                if (sectionNode.dtype == 3) {
                    // A fresh parser for each tap collects the section's URLs.
                    // DownloadEnqueueCallback reads it once the load finishes.
                    UrlListParser urlListParser = new UrlListParser();
                    SiteNode downloadNode = bookDetail.getSectionNode(item.key);
                    if (downloadNode.isDownloadDisabled()) {
                        DialogHelper.showToast(R.string.hint_down_no);
                    } else {
                        DialogHelper.showLoadingText(activity, R.string.hint_down_pre);
                        bookDetail.loadNode(urlListParser,
                                false, item.key, downloadNode,
                                new DownloadEnqueueCallback(this, urlListParser, item));
                    }
                }
            };
            itemCell.onDelete = item -> {
                // Deletion finishes asynchronously. The popup, the id removal and the database
                // cleanup all run in its completion callback.
                DialogHelper.showLoadingText(activity, R.string.hint_do_del);
                BookActions.deleteSection(bookDetail, bookRecord.url, item, () -> {
                    DialogHelper.dismissPopup(activity);
                    // Integer.valueOf makes this the remove(Object) overload. A plain int would
                    // pick remove(int) and remove by list index.
                    bookState.downloadedIds.remove(Integer.valueOf(item.getId()));
                    BookDownloadDao.deleteTasks(bookRecord.getId(), item.key);
                    BookDownloadDao.deleteSections(bookRecord.getId(), item.key);
                    adapter.notifyDataSetChanged();
                });
                // This runs right after deletion starts, not in the callback. The download-all
                // buttons show again at once because at least one section is about to be
                // undownloaded.
                header.setDownButtonsVisible(true);
            };
            return itemCell;
        });
    }

    /**
     * On error, pin and play are hidden; otherwise they are shown. In both cases the source button
     * is rechecked, though it is only ever hidden there, never reshown.
     */
    private void updateButtons(boolean isError) {
        if (isError) {
            footerBar.setItemsVisibility(View.GONE, new int[]{R.id.pinBtn, R.id.playBtn});
        } else {
            footerBar.setItemsVisibility(View.VISIBLE, new int[]{R.id.pinBtn, R.id.playBtn});
        }
        updateSourceButton();
    }

    /**
     * 正式加载数据
     *
     * @param isForceReload 强制从网络中重新加载
     */
    final void loadBook(boolean isForceReload) {
        // Kept when already present, so a forced reload refills the same object that the header
        // and cells hold.
        if (bookState == null) {
            bookState = new BookDetail(bookDetail, bookRecord);
        }

        // The chosen source id is reread from the like store on every load. The success path saves
        // it back with saveSourceId.
        bookState.source = BookLikeDao.getSourceId(bookRecord.getId());

        // The network is used only when forced or when no sections are loaded yet. A return from
        // the player with sections in memory just rebinds and scrolls.
        if (isForceReload
                || bookState.getSections()
                        .size() <= 0) {

            DialogHelper.showLoading(activity);
            // Sections are emptied before loading, so a failed forced reload leaves an empty list
            // rather than stale entries.
            bookState.clearSections();
            bookDetail.loadNode(bookState,
                    isForceReload,
                    bookRecord.url,
                    bookDetail.getBookNode(bookRecord.url),
                    (code) -> {
                        // The popup is closed before branching so it also closes for the login
                        // code, which returns early.
                        DialogHelper.dismissPopup(activity);

                        // 1 means success: sections come from the local store, the record is saved
                        // with its new-section flag cleared, and downloaded ids are reread. 99 asks
                        // for login and returns before interceptBack. Any other code shows a network
                        // error.
                        if (code == 1) {
                            bookState.setSections(BookLikeDao.loadSections(bookState));
                            // The record's title and logo are filled only when it has no title, so
                            // an already stored title and logo are kept.
                            if (TextUtils.isEmpty(bookRecord.title)) {
                                bookRecord.title = bookState.title;
                                bookRecord.logo = bookState.cover;
                            }
                            BookLikeDao.markViewed(this.bookRecord,
                                    this.bookDetail);
                            BookLikeDao.saveSourceId(bookRecord.getId(),
                                    bookState.getSourceId());
                            BookLikeDao.setNewFlag(bookState.key, 0);

                            bookState.downloadedIds = BookDownloadDao.loadIds(this.bookRecord);

                            // bindHeader must come after setSections and loadIds, because it
                            // compares the section count with the downloaded ids.
                            bindHeader();
                            scrollToCurrent();
                        } else if (code == 99) {
                            bookDetail.login(activity);
                            return;
                        } else {
                            DialogHelper.showToast(R.string.error_net);
                        }

                        // Reached after success and after a network error, but not after a login
                        // request.
                        this.interceptBack();
                    });
        } else {
            // Cached path: nothing is loaded, and interceptBack is not called.
            this.bindHeader();

            scrollToCurrent();
        }
    }

    /**
     * Hides srcBtn when the book's node in this source does not allow web view. A null source
     * leaves the footer unchanged.
     */
    private void updateSourceButton() {
        if (bookDetail != null) {
            if (!bookRecord.getNode(bookDetail).showWeb()) {
                footerBar.setItemsVisibility(View.GONE, new int[]{R.id.srcBtn});
            }
        }
    }

    /**
     * Called once a source is known, both directly from onStart and after installing one. The
     * addin button is hidden on a large screen outside phone mode or when the addin marks itself
     * hidden. Otherwise it shows the addin's title. The source is then added to history, pin and
     * play are shown, and sections are loaded without forcing.
     */
    private void updateActions() {
        if (AppInfo.isLargeScreen() && !ThemeManager.isPhoneMode()) {
            addinButton.setVisibility(View.GONE);
        } else if (bookDetail.addin.hidden) {
            addinButton.setVisibility(View.GONE);
        } else {
            addinButton.setText(bookDetail.addin.title);
            addinButton.setVisibility(View.VISIBLE);
        }

        HistoryDao.add(bookDetail.url, bookDetail.author);

        // 更新按钮集
        this.updateButtons(false);

        loadBook(false);
    }

    /**
     * 绑定顶部栏并解析详情
     */
    private void bindHeader() {
        // A null title counts as a failed parse. Pin and play are hidden, an error toast shows,
        // and the list is not bound.
        if (bookState.title == null) {
            updateButtons(true);
            DialogHelper.showToast(R.string.error_net);
        } else {
            header.host = this;
            header.source = bookDetail;
            header.bookDetail = bookState;
            header.toolbar.setVisibility(View.VISIBLE);
            header.titleView.setText(bookState.title);
            header.authorView.setText(bookState.author);
            if (TextUtils.isEmpty(bookState.author)) {
                header.authorView.setVisibility(View.GONE);
            } else {
                header.authorView.setVisibility(View.VISIBLE);
            }
            if (bookState.intro != null) {
                // Newlines become spaces so the intro reads as one line. A null intro becomes ""
                // so the length check below works.
                bookState.intro = bookState.intro.replace("\n", " ");
            } else {
                bookState.intro = "";
            }
            // Longer intros are cut. If maxIntroLength were 100, a 150-character intro would show
            // its first 100 characters plus "... [by X]". A 40-character one shows whole plus "
            // [by X]". X is the author field of bookDetail, not bookState.author.
            if (bookState.intro.length() > UCBookHeader.maxIntroLength()) {
                header.introView.setText(bookState.intro.substring(0, UCBookHeader.maxIntroLength())
                        + "... [by " + bookDetail.author + "]");
            } else {
                header.introView.setText(bookState.intro + " [by " + bookDetail.author + "]");
            }
            if (TextUtils.isEmpty(bookState.cover)) {
                // Falls back to the logo of the record the header was given in onStart.
                bookState.cover = header.bookRecord.logo;
            }
            header.loadCover(bookState.cover);
            // The download-all buttons hide once the downloaded ids reach the section count. For
            // example, 10 sections with 10 ids hides them; 10 with 9 shows them.
            if (bookState.getSectionCount() <= bookState.downloadedIds.size()) {
                header.setDownButtonsVisible(false);
            } else {
                header.setDownButtonsVisible(true);
            }

            // The adapter shares bookState's section list instead of copying it, so later changes
            // to sections show on the next notify.
            adapter.items = bookState.getSections();
            listView.setAdapter(adapter);

            // An empty list is still bound. The toast only tells the user there is nothing in it.
            if (bookState.getSectionCount() == 0) {
                DialogHelper.showToast(R.string.error_no_content);
            }
        }
    }

    @Override
    public final void onInit() {
        DensityUtil.fitSystemBars(listView, false, ThemeManager.isNightMode());
        footerBar.adjustForNavBar(activity);
    }

    /**
     * Needs a current index of 0 or more. For a current position above 3, the list scrolls to
     * position minus 2, so two rows stay visible above it; for example, position 10 selects row 8.
     * Positions 0 to 3 are already near the top, so the list does not scroll.
     */
    void scrollToCurrent() {
        if (bookState.currentIndex >= 0) {
            int pos = bookState.getCurrentPosition();

            if (pos > 3) {
                listView.setSelection(pos - 2);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration made in each onStart.
        EventBus.unregister("addin_logged_in", this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Progress events stop updating the list while paused. onStart installs a new listener.
        DownloadManager.listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        listView.setBackgroundColor(ThemeManager.current().backgroundColor);

        // A login through the addin forces a network reload via BookLoginCallback, once the source
        // is known.
        EventBus.register("addin_logged_in", this, new BookLoginCallback(this));

        // A null source means the fragment has not set itself up yet. On later starts the list is
        // only refreshed and scrolled.
        if (bookDetail == null) {
            if (AppInfo.isLargeScreen()) {
                footerBar.setPadLayout(false);
            }
            View pinButton = footerBar.getTextButton(1, R.id.pinBtn, "Pin");
            View playButton = footerBar.getImageBlock(R.id.playBtn, R.drawable.play);
            View refreshButton = footerBar.getIconButton(3, R.id.refreshBtn, R.drawable.refresh);
            View sourceButton = footerBar.getTextButton(3, R.id.srcBtn, "S");

            pinButton.setOnClickListener(PinClickListener.create(this));
            sourceButton.setOnClickListener(BookSourceClickListener.create(this));
            refreshButton.setOnClickListener(RefreshClickListener.create(this));

            // The same click listener also serves a long press on the footer's more button.
            View.OnClickListener playClick = PlayClickListener.create(this);
            playButton.setOnClickListener(playClick);
            footerBar.setOnMoreLongClickListener(PlayLongClickListener.create(playClick));

            // The source lookup and header setup run after a 400 ms delay. Until then bookDetail
            // stays null, and the listeners that check it do nothing.
            ThreadUtil.runDelayed(400, () -> {
                bookDetail = SourceApi.findSource(this.bookRecord.url);

                header.host = this;
                header.source = this.bookDetail;
                header.bookRecord = this.bookRecord;
                header.loadCover(bookRecord.logo);
                if (!TextUtils.isEmpty(bookRecord.title)) {
                    header.titleView.setText(bookRecord.title);
                }
                // The like and sort buttons start in their "on" state from stored values; state 1
                // marks them as set.
                if (BookLikeDao.isLiked(bookRecord)) {
                    header.likeButton.state = 1;
                    header.likeButton.setBackgroundResource(R.drawable.liked);
                }
                if (PrefsStore.getBoolean("book_isSortUp")) {
                    header.sortButton.state = 1;
                    header.sortButton.setBackgroundResource(R.drawable.sort_up);
                }

                // On a large screen in phone mode, the title and author get a 1 dp shadow in the
                // theme background color.
                if (AppInfo.isLargeScreen() && ThemeManager.isPhoneMode()) {
                    int shadow = DensityUtil.dp(1.0F);
                    header.titleView.setShadowLayer(shadow, shadow, shadow, ThemeManager.current().backgroundColor);
                    header.authorView.setShadowLayer(shadow, shadow, shadow, ThemeManager.current().backgroundColor);
                }

                header.introView.setOnClickListener(UCBookHeaderIntroClickListener.create(header));
                header.authorView.setOnClickListener(UCBookHeaderAuthorSearchClickListener.create(header));
                header.titleView.setOnClickListener(UCBookHeaderTitleSearchClickListener.create(header));
                header.likeButton.setOnClickListener(UCBookHeaderLikeClickListener.create(header));
                header.sortButton.setOnClickListener(UCBookHeaderSortClickListener.create(header));
                header.downAllButton.setOnClickListener(UCBookHeaderDownloadAllClickListener.create(header));
                header.delAllButton.setOnClickListener(UCBookHeaderDeleteAllClickListener.create(header));

                // No installed source matches the URL. Pin and play are hidden and the user is
                // offered an install. On install, SiteLoader supplies the source and the normal
                // path resumes through updateActions. The window style is reapplied whether or not
                // the user agrees.
                if (bookDetail == null) {
                    updateButtons(true);

                    DialogHelper
                            .showConfirmDialog(activity,
                                    R.string.hint_addin_need_new, R.string.btn_install,
                                    R.string.btn_cancel,
                                    (isOk) -> {
                                        if (isOk) {
                                            SiteLoader.load(activity, bookRecord.url, (source) -> {
                                                this.bookDetail = source;
                                                this.updateSourceButton();
                                                this.updateActions();
                                            });
                                        }

                                        activity.applyWindowStyle();
                                    });
                } else if (bookDetail.level > AppConfig.userLevel) {
                    updateButtons(true);
                    DialogHelper.showToast(R.string.hint_addin_no_permission);
                } else {
                    HistoryDao.record(bookDetail);

                    this.updateSourceButton();
                    this.updateActions();
                }
            });
        } else {
            // Later starts refresh the list to pick up downloads or progress changed while away,
            // then scroll back to the current section.
            adapter.notifyDataSetChanged();
            scrollToCurrent();
        }

        // 注册监听
        DownloadManager.listener = new DownloadProgressListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared again here because onStop can follow without a new onStart setting it back.
        DownloadManager.listener = null;
    }
}

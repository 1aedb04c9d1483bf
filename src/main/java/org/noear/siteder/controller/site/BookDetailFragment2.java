/*
 * Shows one book's detail page: cover, title, author, description and a grid of chapters, with
 * footer buttons to buy, like and open the source. onStart builds the footer once, then on a first
 * start looks up the site source for bookRecord.id after a 400 ms delay and, if it is allowed,
 * calls initView. initView wires the click listeners and calls loadChapters, which fills bookInfo
 * through bookDetail.loadNode, and bindBook then copies bookInfo into the views. bookDetail stays
 * null until a source is found, and most handlers check it and bookInfo before acting.
 */
package org.noear.siteder.controller.site;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.noear.siteder.App;
import org.noear.siteder.AppInfo;
import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.controller.adapter.GenericAdapter;
import org.noear.siteder.dao.AppConfig;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.SiteLoader;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.model.Chapter;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.utils.EventBus;
import org.noear.siteder.utils.ResUtils;
import org.noear.siteder.utils.ThreadUtil;
import org.noear.siteder.model.PictureBook;
import org.noear.siteder.widget.cell.ChapterCell;
import org.noear.siteder.widget.skin.UCBlockButton;
import org.noear.siteder.widget.skin.UCButton;
import org.noear.siteder.widget.skin.UCFooterBar;

public class BookDetailFragment2 extends BookBaseFragment {
    View rootView;
    ImageView coverView;
    TextView titleView;
    TextView descriptionView;
    TextView authorView;
    GridView chapterGrid;

    /**
     * Created on the first loadChapters call and kept afterwards, so its pictures list serves as a
     * cache when the fragment starts again.
     */
    PictureBook bookInfo;


    @Override
    public final void onInit() {
        footerBar.adjustForNavBar(activity);
    }

    /**
     * With isNew false and pictures already present, only the views are rebound; otherwise the
     * list is cleared and the node reloaded behind a loading dialog that the callback dismisses.
     */
    void loadChapters(boolean isNew) {
        if (bookInfo == null)
            bookInfo = new PictureBook(bookDetail, bookRecord);

        if (isNew || bookInfo.pictures.size() == 0) {
            //更新
            DialogHelper.showLoading(activity);

            // After bindBook, chapterAdapter's items point at this same list, so it is cleared
            // here rather than replaced.
            bookInfo.pictures.clear();

            bookDetail.loadNode(bookInfo, isNew, bookRecord.id, bookDetail.getBookNode(bookRecord.id), code -> {
                DialogHelper.dismissPopup(activity);
                // Code 1 is success, 99 asks the source to log in, and any other code shows a
                // network error. On 99 the method returns before interceptBack, and a later
                // addin_logged_in event reloads through the handler registered in onStart.
                if (code == 1) {
                    // A record opened without a title takes the loaded title and cover, so
                    // markViewed receives them.
                    if (TextUtils.isEmpty(bookRecord.title)) {
                        bookRecord.title = bookInfo.title;
                        bookRecord.logo = bookInfo.coverUrl;
                    }
                    BookLikeDao.markViewed(bookRecord, bookDetail);
                    bindBook();
                } else if (code == 99) {
                    bookDetail.login(activity);
                    return;
                } else {
                    DialogHelper.showToast(R.string.error_net);
                }

                interceptBack();
            });
        } else {
            //缓冲
            bindBook();
        }
    }

    UCFooterBar footerBar;
    UCButton likeButton;
    Button buyButton;

    private void bindBook() {
        // A missing title is treated as a parse failure and leaves every view as it was.
        if (bookInfo.title == null) {
            DialogHelper.showToast(R.string.error_parse);
        } else {
            // The buy button is shown only when there is a source URL, the same condition
            // openSource needs for its external branch.
            if (TextUtils.isEmpty(bookInfo.sourceUrl)) {
                buyButton.setVisibility(View.GONE);
            } else {
                buyButton.setVisibility(View.VISIBLE);
            }

            titleView.setText(bookInfo.title + " (点击查看详情)");

            descriptionView.setText(bookInfo.description);
            if (TextUtils.isEmpty(bookInfo.description)) {
                descriptionView.setVisibility(View.GONE);
            } else {
                descriptionView.setVisibility(View.VISIBLE);
            }

            authorView.setText(bookInfo.author + " [by " + bookDetail.author + "]");

            // Without a cover URL, the record's cover is copied into bookInfo but not displayed
            // here; onStart already showed it from bookRecord if there was one.
            if (!TextUtils.isEmpty(bookInfo.coverUrl)) {
                ImageLoaderHelper.displayImage(coverView, bookInfo.coverUrl, bookInfo.bookId);
            } else {
                bookInfo.coverUrl = bookRecord.coverUrl;
            }

            //重置
            chapterAdapter.items = bookInfo.pictures;
            // Setting the adapter again, instead of notifying it, makes the grid rebuild from the
            // current pictures list.
            chapterGrid.setAdapter(chapterAdapter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Columns are the display width divided by 170 dp; for example, if dp(170) is 510 pixels,
        // a 1080-pixel width gives 2.
        int columnCount = App.getDisplayMetrics().widthPixels / DensityUtil.dp(170);

        if (columnCount < 0) {
            columnCount = 2;
        }

        chapterGrid.setNumColumns(columnCount);


        // Reloads from scratch after a login event, but only once a source has been found.
        EventBus.register("addin_logged_in", this, (args) -> {
            if (bookDetail != null) {
                loadChapters(true);
            }
        });


        // buyButton stays set when the same instance starts again, so the footer buttons and their
        // listeners are built only once.
        if (buyButton == null) {

            if (AppInfo.isLargeScreen()) {
                footerBar.setPadLayout(false);
            }

            View buyView;
            // A buyBtn view already in the footer is reused instead of inflating a second one.
            if (footerBar.views.containsKey(R.id.buyBtn)) {
                buyView = footerBar.views.get(R.id.buyBtn);
            } else {
                UCBlockButton button = (UCBlockButton) footerBar.inflater.inflate(R.layout.style_footer_txtbtn, null);
                buyView = button;
                button.setText("Buy");
                button.setTextColor(Color.BLACK);
                button.setCornerRadius((int) ResUtils.getDimension(R.dimen.btn2_radius));
                footerBar.addItem(2, R.id.buyBtn, buyView, true);
            }
            buyButton = (Button) buyView;
            likeButton = footerBar.getIconButton(3, R.id.likeBtn, R.drawable.like);
            View sourceButton = footerBar.getTextButton(3, R.id.srcBtn, "S");

            buyButton.setOnClickListener(Book5BuyClickListener.create(this));
            footerBar.setOnMoreLongClickListener(Book5MoreLongClickListener.create(this));

            likeButton.setOnClickListener(Book5LikeClickListener.create(this));
            sourceButton.setOnClickListener(Book5SourceClickListener.create(this));
        }

        // bookDetail is null until a source has been assigned, so the view styling, the cached
        // title and cover, and the delayed lookup run on each start until then.
        if (bookDetail == null) {
            //预处理

            bookRecord.id = bookRecord.id.replace("\\", "");//ex: https:\/\/xxxx\/xxx.html

            coverView.setBackgroundColor(ThemeManager.current().backgroundColor);
            ThemeManager.current();
            titleView.setTextColor(ThemeManager.current().accentColor);
            titleView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            descriptionView.setTextColor(ThemeManager.current().linkColor);
            descriptionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


            authorView.setTextColor(ThemeManager.current().linkColor);

            // The cover and title already stored on the record are shown while the source is being
            // looked up.
            if (!TextUtils.isEmpty(bookRecord.coverUrl)) {
                ImageLoaderHelper.displayImage(coverView, bookRecord.coverUrl, bookRecord.id);
            }

            if (!TextUtils.isEmpty(bookRecord.title)) {
                titleView.setText(bookRecord.title);
            }

            //加载
            ThreadUtil.runDelayed(400, () -> {

                // Looks up the source by the book id, which had its backslashes stripped earlier
                // in this block.
                bookDetail = SourceApi.findSource(bookRecord.id);
                // With no source, installing one is offered, and setup continues with the
                // installed source. A source whose level exceeds AppConfig.userLevel gets
                // a toast and stops setup.
                if (bookDetail == null) {
                    //暂不支持
                    DialogHelper.showConfirmDialog(activity, R.string.hint_addin_need_new, R.string.btn_install, R.string.btn_cancel, (isOk) -> {
                        if (isOk) {
                            // The installed source goes through the same steps as a found one,
                            // except HistoryDao.record.
                            SiteLoader.load(activity, bookRecord.id, (source) -> {
                                bookDetail = source;
                                updateSourceVisibility();
                                initView();
                            });
                        }
                    });
                } else if (bookDetail.level > AppConfig.userLevel) {
                    //权限不足
                    DialogHelper.showToast(R.string.hint_addin_no_permission);
                } else {
                    HistoryDao.record(bookDetail);
                    updateSourceVisibility();
                    initView();
                }
            });
        }
    }

    /**
     * Only hides the source button, when the book's node does not show the web page; nothing in
     * this class makes the button visible again.
     */
    private void updateSourceVisibility() {
        if (bookDetail != null) {
            SiteNode node = bookDetail.getBookNode(bookRecord.id);

            if (!node.showWeb()) {
                footerBar.setItemsVisibility(View.GONE, R.id.srcBtn);
            }
        }
    }

    /**
     * Needs bookDetail to be set, since it is read without a null check; both callers reach it
     * only after a source has been assigned.
     */
    void initView() {

        HistoryDao.add(bookDetail.id, bookDetail.author);

        // The node's title, when present, replaces the default Buy label.
        String buyText = bookDetail.getBookNode(bookRecord.id).title;
        if (!TextUtils.isEmpty(buyText)) {
            buyButton.setText(buyText);
        }

        // likeButton.state mirrors the stored like, 1 for liked and 0 for not, and onLikeClick
        // reads it to decide between adding and removing.
        if (BookLikeDao.isLiked(bookRecord)) {
            //点赞了
            likeButton.state = 1;
            likeButton.setBackgroundResource(R.drawable.liked);
        }

        // These listeners are attached only here, after the source is known, so clicks on these
        // views before then do nothing.
        descriptionView.setOnClickListener(Book5DescriptionClickListener.create(this));
        titleView.setOnClickListener(Book5TitleClickListener.create(this));
        chapterGrid.setOnItemClickListener(Book5ChapterClickListener.create(this));

        // Passing false lets pictures from an earlier load be reused instead of fetched again.
        loadChapters(false);

    }

    @Override
    public void onDestroy() {
        EventBus.unregister("addin_logged_in", this);
        super.onDestroy();
    }

    /**
     * Cells are made only after bindBook sets this adapter, by which point bookDetail has been
     * set, so every cell receives the found source.
     */
    GenericAdapter<Chapter> chapterAdapter = new GenericAdapter<Chapter>(() -> {
        return new ChapterCell(activity, bookDetail);
    });

    void onBuyClick() {
        if (bookInfo != null && bookDetail != null) {
            openSource();
        }
    }

    /**
     * Always returns true, whether or not a source is opened.
     */
    boolean onMoreLongClick() {
        if (bookInfo != null && bookDetail != null) {
            openSource();
        }
        return true;
    }

    // toggles the like state of the current book
    void onLikeClick() {
        if (bookInfo != null && bookDetail != null) {
            // Each branch changes the stored like, the state and the drawable together, so the
            // three stay in step.
            if (likeButton.state == 0) {
                if (bookInfo != null) {
                    BookLikeDao.addLike(bookRecord, bookDetail, false);
                    likeButton.state = 1;
                    likeButton.setBackgroundResource(R.drawable.liked);
                }
            } else {
                BookLikeDao.removeLike(bookRecord);
                likeButton.state = 0;
                likeButton.setBackgroundResource(R.drawable.like);
            }
        }
    }

    void onSiteClick() {
        if (bookRecord != null) {
            Navigator.openUrl(activity, bookRecord.getSourceUrl(bookDetail));
        }
    }

    //func
    final void openSource() {
        // Needs both the parsed book and its source; a tap before loading finishes does nothing.
        if ((bookInfo == null) || (bookDetail == null)) {
            return;
        }

        SiteNode node = bookDetail.getBookNode(bookRecord.id);

        // Local nodes open their own web URL for the record id. Others open bookInfo.sourceUrl
        // externally and do nothing when it is empty, which is also when bindBook hides the buy
        // button.
        if (node.isLocal()) {
            String url = node.getWebUrl(bookRecord.id);
            Navigator.openUrl(activity, url);
        } else {
            if (!TextUtils.isEmpty(bookInfo.sourceUrl)) {
                Navigator.openExternal(activity, bookInfo.sourceUrl);
            }
        }
    }
}

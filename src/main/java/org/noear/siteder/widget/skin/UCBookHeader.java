/*
 * Builds the header shown above a book's section list: cover, title, author, intro and a toolbar
 * of like, sort, download-all and delete-all buttons. init inflates the layout, binds the fields
 * to the view set that matches the screen and theme, colors them and adjusts for immersive mode.
 * loadCover fills the cover asynchronously once the caller has a picture address. The static
 * actions change the toggle state kept in likeButton.state and sortButton.state (0 or 1). They
 * persist likes, the sort preference and download tasks, then refresh host.adapter so the list
 * below redraws.
 */
package org.noear.siteder.widget.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.core.prefs.PrefsStore;
import org.noear.siteder.AppInfo;
import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.controller.site.BookDetailFragment;
import org.noear.siteder.dao.BookActions;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.db.BookDownloadDao;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.model.BookDetail;
import org.noear.siteder.utils.BitmapUtils;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.utils.ResUtils;

/**
 * Book detail header. It inflates both the phone and the pad view sets and binds fields to one of
 * them. The static actions take the header as an argument and read host, source, bookRecord and
 * bookDetail from it, so those must be assigned before any of them runs.
 */
public class UCBookHeader extends LinearLayout {
    /**
     * Supplies the activity used for dialogs and navigation, and the adapter that every
     * list-changing action refreshes.
     */
    public BookDetailFragment host;

    public ActionResult source;
    public BookConfigDao bookRecord;
    public BookDetail bookDetail;

    ImageView coverImage;
    ImageView coverBg;
    LayoutInflater inflater;

    /**
     * state 1 means ascending (sort_up drawable) and 0 descending; toggleSort keeps this in step
     * with the book_isSortUp preference.
     */
    public UCButton sortButton;

    /**
     * init sets only one of these two containers VISIBLE; every bound field below comes from that
     * one.
     */
    View phoneContainer;
    View padContainer;
    View logoPanel;

    /**
     * state 0 means not liked (like drawable) and 1 means liked (liked drawable); the int field
     * starts at 0 until something sets it.
     */
    public UCButton likeButton;
    View serialButton;
    public View delAllButton;
    public View downAllButton;
    public View toolbar;

    public TextView titleView;
    public TextView introView;
    public TextView authorView;

    public UCBookHeader(Context context) {
        super(context);
        init(context);
    }

    public UCBookHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UCBookHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns 14 on a large screen in phone mode, 20 on a large screen otherwise, and 40 on any
     * other screen. It only reports a limit and truncates nothing itself.
     */
    public static int maxIntroLength() {
        if (AppInfo.isLargeScreen()) {
            return (ThemeManager.isPhoneMode() ? 14 : 20);
        } else {
            return 40;
        }
    }


    private void init(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.uc_book_header, this);

        phoneContainer = findViewById(R.id.forPhone);
        padContainer = findViewById(R.id.forPad);

        coverBg = findViewById(R.id.logo_bg);
        logoPanel = findViewById(R.id.logo_p);

        // The pad set (ids ending in 2) is chosen unless the screen is large and phone mode is on.
        // For example, a small screen always gets the pad set, whatever the phone-mode setting.
        if (AppInfo.isLargeScreen() == false || ThemeManager.isPhoneMode() == false) {
            padContainer.setVisibility(VISIBLE);

            coverImage = findViewById(R.id.logo2);
            titleView = findViewById(R.id.title2);
            authorView = findViewById(R.id.author2);
            introView = findViewById(R.id.intro2);

            toolbar = findViewById(R.id.toolbar2);
            likeButton = findViewById(R.id.likeBtn2);
            serialButton = findViewById(R.id.zhouBtn2);

            downAllButton = findViewById(R.id.downAllBtn2);
            delAllButton = findViewById(R.id.delAllBtn2);

            sortButton = findViewById(R.id.sortBtn2);
        } else {
            phoneContainer.setVisibility(VISIBLE);

            coverImage = findViewById(R.id.logo);
            titleView = findViewById(R.id.title);
            authorView = findViewById(R.id.author);
            introView = findViewById(R.id.intro);

            toolbar = findViewById(R.id.toolbar);
            likeButton = findViewById(R.id.likeBtn);
            serialButton = findViewById(R.id.zhouBtn);

            downAllButton = findViewById(R.id.downAllBtn);
            delAllButton = findViewById(R.id.delAllBtn);

            sortButton = findViewById(R.id.sortBtn);
        }

        // The cover image shares the background color, so a missing or still-loading cover shows
        // as a solid block in the theme color.
        coverBg.setBackgroundColor(ThemeManager.current().coverBgColor);
        coverImage.setBackgroundColor(ThemeManager.current().coverBgColor);

        titleView.setTextColor(ThemeManager.headerStyle().headerColor);
        // Title, author and intro are underlined; searchTitle, searchAuthor and showIntro act on
        // these same views.
        titleView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        authorView.setTextColor(ThemeManager.current().subTextColor);
        authorView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        introView.setTextColor(ThemeManager.current().subTextColor);
        introView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // In immersive mode content sits under the status bar. The large-screen phone layout grows
        // the cover background by the status bar height and pushes the logo panel and title down
        // by it. Other layouts shift the whole header through fitSystemBars.
        if (ThemeManager.isImmersive()) {
            if (AppInfo.isLargeScreen() == true && ThemeManager.isPhoneMode() == true) {
                // Example: a 24 px status bar on a 2x screen makes the cover background 24 + 320 =
                // 344 px tall.
                int height = DensityUtil.statusBarHeight();

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) coverBg.getLayoutParams();
                lp.height = height + DensityUtil.dp2px(160);
                coverBg.setLayoutParams(lp);

                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) logoPanel.getLayoutParams();
                rlp.setMargins(0, height, 0, 0);
                logoPanel.setLayoutParams(rlp);

                rlp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                int margin = DensityUtil.dp2px(5);
                // Keeps a 5 dp margin on every side and adds the status bar height to the top one,
                // so the title clears the bar as the logo panel does.
                rlp.setMargins(margin, height + margin, margin, margin);
                titleView.setLayoutParams(rlp);
            } else {
                DensityUtil.fitSystemBars(this, true, false);
            }
        }
    }

    /**
     * Does nothing until bookDetail is loaded. Confirming opens format_wiki with {key} replaced by
     * the book name.
     */
    static void showIntro(UCBookHeader header) {
        if (header.bookDetail != null) {
            DialogHelper.showMessageDialog(header.host.activity, R.string.dialog_title_intro, header.bookDetail.intro, R.string.btn_wiki, R.string.btn_close,
                    (confirmed) -> {
                        if (confirmed) {
                            String url = ResUtils.getString(R.string.format_wiki).replace("{key}", header.bookDetail.name);
                            Navigator.openUrl(header.host.activity, url);
                        }
                    });
        }
    }

    /**
     * Reads the displayed author text rather than bookDetail, so it works before the detail loads;
     * empty text does nothing. source.useGlobalSearch picks a search across all sources over one
     * limited to this source, so source must be set.
     */
    static void searchAuthor(UCBookHeader header) {
        String author = header.authorView.getText().toString();
        if (author != null && author.length() != 0) {
            if (header.source.useGlobalSearch) {
                Navigator.search(header.host, author);
            } else {
                Navigator.openSearch(header.host, header.source, author);
            }
        }
    }

    /**
     * Title searches are always global, unlike searchAuthor, which honors source.useGlobalSearch.
     */
    static void searchTitle(UCBookHeader header) {
        String title = header.titleView.getText().toString();
        if (title != null && title.length() != 0) {
            Navigator.search(header.host, title);
        }
    }

    /**
     * Liking needs bookDetail to be loaded, but unliking does not. The drawable is swapped right
     * after the DAO call, so the button reflects the stored state without a reload.
     */
    static void toggleLike(UCBookHeader header) {
        if (header.likeButton.state == 0) {
            if (header.bookDetail != null) {
                BookLikeDao.addLike(header.bookRecord, header.source, false);
                header.likeButton.state = 1;
                header.likeButton.setBackgroundResource(R.drawable.liked);
            }
        } else {
            BookLikeDao.removeLike(header.bookRecord);
            header.likeButton.state = 0;
            header.likeButton.setBackgroundResource(R.drawable.like);
        }
    }

    /**
     * Nothing happens before bookDetail loads. The preference is written before getSections() is
     * read again and handed to the adapter, and the whole list is then redrawn.
     */
    static void toggleSort(UCBookHeader header) {
        if (header.bookDetail != null) {
            if (header.sortButton.state == 0) {
                PrefsStore.putBoolean("book_isSortUp", true);
                header.sortButton.state = 1;
                header.sortButton.setBackgroundResource(R.drawable.sort_up);
            } else {
                PrefsStore.putBoolean("book_isSortUp", false);
                header.sortButton.state = 0;
                header.sortButton.setBackgroundResource(R.drawable.sort_down);
            }
            header.host.adapter.items = header.bookDetail.getSections();
            header.host.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs only once sections exist. It needs a source kind of 2 or less, an unlocked section and
     * downloads enabled for the book; failing any of these shows hint_down_no_all. On success it
     * queues one whole-book task and flags isDownAll so the list can reflect it.
     */
    static void downloadAll(UCBookHeader header) {
        if (header.bookDetail != null && header.bookDetail.getSections() != null) {
            // Both checks look up nodes by bookRecord.bookUrl, so bookRecord and source must be
            // set. A kind above 2 or a locked section falls to the hint toast in the outer else.
            if (header.source.getBookNode(header.bookRecord.bookUrl).dtype <= 2
                    && !header.source.getSectionNode(header.bookRecord.bookUrl).isLocked()) {
                if (header.bookRecord.getNode(header.source).isDownloadDisabled()) {
                    DialogHelper.showToast(R.string.hint_down_no_all);
                } else {
                    DialogHelper.showToast(R.string.hint_down_added);
                    // Queues one task titled with the title_all string for the book's own URL
                    // instead of one task per section.
                    BookDownloadDao.add(header.bookRecord, header.source, header.bookRecord.bookUrl, ResUtils.getString(R.string.title_all), true);
                    header.bookDetail.isDownAll = true;
                    header.host.adapter.notifyDataSetChanged();
                }
            } else {
                DialogHelper.showToast(R.string.hint_down_no_all);
            }
        }
    }

    /**
     * Uses the same kind limit as downloadAll. The loading dialog stays up until clearAll calls
     * back; the callback then empties the downloaded ids and the download records and tasks for this
     * book key. The button swap below happens at once, without waiting for that callback.
     */
    static void deleteAll(UCBookHeader header) {
        if (header.bookDetail != null && header.bookDetail.getSections() != null
                && header.source.getBookNode(header.bookRecord.bookUrl).dtype <= 2) {
            DialogHelper.showLoadingText(header.host.activity, R.string.hint_do_del_all);
            BookActions.deleteBook(header.source, header.bookDetail, () -> {
                DialogHelper.dismissPopup(header.host.activity);
                header.bookDetail.downloadedIds.clear();
                BookDownloadDao.deleteTasks(header.bookRecord.getBookKey(), null);
                BookDownloadDao.deleteSections(header.bookRecord.getBookKey(), null);
                header.host.adapter.notifyDataSetChanged();
            });
            header.downAllButton.setVisibility(VISIBLE);
            header.delAllButton.setVisibility(GONE);
        }
    }

    /**
     * Exactly one of the two buttons is visible afterwards: true shows download-all and false
     * shows delete-all. The Boolean is unboxed, so null is not accepted.
     */
    public final void setDownButtonsVisible(Boolean visible) {
        if (visible) {
            downAllButton.setVisibility(VISIBLE);
            delAllButton.setVisibility(GONE);
        } else {
            downAllButton.setVisibility(GONE);
            delAllButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Both cover views are shown even when photopic is empty, leaving just the background color. A
     * non-empty value reads bookRecord.bookUrl, so it must be set first. A null bitmap leaves
     * the views unchanged.
     */
    public final void loadCover(String photopic) {
        coverImage.setVisibility(VISIBLE);
        coverBg.setVisibility(VISIBLE);

        if (TextUtils.isEmpty(photopic) == false) {
            // bookRecord.bookUrl is passed together with the picture address. Nothing below runs
            // unless the loader returns a non-null bitmap.
            ImageLoaderHelper.loadBitmap(photopic, bookRecord.bookUrl, (bitmap) -> {
                if (bitmap != null) {
                    if (AppInfo.isLargeScreen() && ThemeManager.isPhoneMode()) {
                        // Only large-screen phone mode puts an image derived from the cover behind
                        // the header; other layouts keep the plain color set in init.
                        Bitmap bg = BitmapUtils.toBackground(bitmap);
                        coverBg.setImageBitmap(bg);
                    }

                    if (source != null && AppInfo.isLargeScreen() && ThemeManager.isPhoneMode()) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) coverImage.getLayoutParams();

                        // The cover is 132 dp tall and its width follows the node's ratio. For
                        // example, on a 2x screen a ratio of 0.75 gives 264 px × 0.75 = 198 px. A
                        // ratio of 0 or less falls back to a fixed 100 dp width.
                        float coverRatio = bookRecord.getNode(source).ratio;

                        lp.height = DensityUtil.dp2px(132);
                        if (coverRatio > 0) {
                            lp.width = (int) (coverRatio * lp.height);
                        } else {
                            lp.width = DensityUtil.dp2px(100);
                        }
                        coverImage.setLayoutParams(lp);
                    }

                    coverImage.setImageBitmap(bitmap);
                }
            });
        }
    }
}

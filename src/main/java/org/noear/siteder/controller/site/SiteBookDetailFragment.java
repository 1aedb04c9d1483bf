package org.noear.siteder.controller.site;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.noear.sited.Node;
import org.noear.siteder.R;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.controller.adapter.GenericAdapter;
import org.noear.siteder.model.ItemListModel;
import org.noear.siteder.dao.AppConfig;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.Section6Settings;
import org.noear.siteder.dao.SiteLoader;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.dao.entity.TextViewFactory;
import org.noear.siteder.model.Episode;
import org.noear.siteder.utils.ThreadUtil;
import org.noear.siteder.widget.cell.StyledTextCell;
import org.noear.siteder.widget.skin.UCEditTextField;
import org.noear.siteder.widget.skin.UCFooterBar;

/**
 * Builds an input form from the data source's args and lists the items loaded for that query.
 */
public class SiteBookDetailFragment extends BaseFragment {
    public ItemListModel loader;
    public BookConfigDao bookInfo;
    public ActionResult addin;
    private SiteNode dataSource;

    ListView listView;
    TextView titleView;
    LinearLayout container;
    Button sourceButton;
    UCFooterBar footerBar;
    GenericAdapter<Episode> adapter;

    /**
     * Resolved from bookInfo.url on first use and then cached. addin and bookInfo must both be set
     * before the first call.
     */
    final SiteNode getDataSource() {
        if (this.dataSource == null) {
            this.dataSource = this.addin.getBookNode(this.bookInfo.url);
        }

        return this.dataSource;
    }

    /**
     * Input fields by argument key. A repeated key keeps only the field added last.
     */
    Map<String, UCEditTextField> inputViews = new HashMap();

    private void setupViews() {
        if (this.addin != null) {
            SiteNode addinSite = this.addin.getBookNode(this.bookInfo.url);
            // 8 is View.GONE. The footer's source button is hidden when the node has showSource
            // off.
            if (!addinSite.showWeb()) {
                this.footerBar.setItemsVisibility(8, new int[]{R.id.srcBtn});
            }
        }

        this.adapter = new GenericAdapter(() -> {
            return new StyledTextCell(this.activity);
        });
        // Every setup records the site key and title in history and passes bookInfo and addin to
        // BookLikeDao.markViewed.
        HistoryDao.add(this.addin.id, this.addin.title);
        BookLikeDao.markViewed(this.bookInfo, this.addin);
        if (!TextUtils.isEmpty(this.getDataSource().title)) {
            this.sourceButton.setText(this.getDataSource().title);
            // 0 is View.VISIBLE. With an empty buttonText the button keeps its layout visibility.
            this.sourceButton.setVisibility(0);
        }

        Iterator iterator = this.getDataSource().args.iterator();

        // one row per argument: an empty argument adds a spacer, otherwise title, note and input field
        while(true) {
            while(iterator.hasNext()) {
                Node m = (Node)iterator.next();
                if (m.attrs.count() == 0) {
                    TextView textView = TextViewFactory.create(this.activity);
                    this.container.addView(textView);
                } else {
                    TextView editText;
                    if (!TextUtils.isEmpty(m.title)) {
                        editText = TextViewFactory.create(this.activity);
                        editText.getPaint().setFakeBoldText(true);
                        editText.setText(m.title);
                        this.container.addView(editText);
                    }

                    if (!TextUtils.isEmpty(m.note)) {
                        editText = TextViewFactory.create(this.activity);
                        editText.setText(m.note);
                        this.container.addView(editText);
                    }

                    // Only arguments with a key get an input field. Only those fields are
                    // collected when the query button is clicked.
                    if (!TextUtils.isEmpty(m.key)) {
                        UCEditTextField editText1 = new UCEditTextField(this.activity);
                        editText1.setHint(m.attrs.getString("hint", null));
                        m.attrs.getInt("isScan", 0);
                        this.container.addView(editText1);
                        this.inputViews.put(m.key, editText1);
                    }
                }
            }

            // Removing and re-adding keeps the source button below every row added above.
            this.container.removeView(this.sourceButton);
            this.container.addView(this.sourceButton);
            this.sourceButton.setOnClickListener(SiteBookCopyClickListener.create(this));
            this.listView.setOnItemClickListener(SiteBookItemClickListener.create(this));
            this.listView.setOnItemLongClickListener(SiteBookItemLongClickListener.create(this));
            return;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The book comes from the static field on Book8Activity. Nothing is set up while it is
        // null.
        this.bookInfo = Book8Activity.bookData;
        if (this.bookInfo != null) {
            this.titleView.setText(this.bookInfo.name);
            this.footerBar.setPadLayout(false);
            // The footer text buttons sit at positions 1 and 3. Their listeners are rebound on
            // every onStart.
            View pinLink = this.footerBar.getTextButton(1, R.id.pinBtn, "Pin");
            View sourceLink = this.footerBar.getTextButton(3, R.id.srcBtn, "S");
            pinLink.setOnClickListener(SiteBookPinClickListener.create(this));
            sourceLink.setOnClickListener(SiteBookSourceClickListener.create(this));
            // The source is looked up only while addin is null. Once it is set, later onStart
            // calls skip the lookup.
            if (this.addin == null && this.addin == null) {
                this.container.setBackgroundColor(ThemeManager.current().panelColor);
                Section6Settings.getTheme();
                this.listView.setBackgroundColor(ThemeManager.current().listColor);
                // The lookup runs 400 ms later, after the theme colours are applied.
                ThreadUtil.postDelayed(400, () -> {
                    this.addin = SourceApi.findSource(this.bookInfo.url);
                    if (this.addin == null) {
                        // With no matching source, the user is offered an install. setupViews runs
                        // only when the install callback delivers a source.
                        DialogHelper.showConfirmDialog(this.activity, R.string.hint_addin_need_new, R.string.btn_install, R.string.btn_cancel, (isOk) -> {
                            if (isOk) {
                                SiteLoader.load(this.activity, this.bookInfo.url, (sd) -> {
                                    this.addin = sd;
                                    this.setupViews();
                                });
                            } else {
                                // The window style is reapplied when the dialog is cancelled.
                                this.activity.applyWindowStyle();
                            }
                        });
                    } else if (this.addin.level > AppConfig.userLevel) {
                        DialogHelper.showToast(R.string.hint_addin_no_permission);
                    } else {
                        // Only a found and permitted source is recorded in history before the
                        // views are built.
                        HistoryDao.record(this.addin);
                        this.setupViews();
                    }
                });
            }
        }
    }
}

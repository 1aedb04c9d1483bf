package org.noear.siteder.controller.site;

import android.content.res.Configuration;

import com.jingchen.pulltorefresh.VerticalPullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableGridView;

import org.noear.siteder.App;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.controller.adapter.GenericAdapter;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.model.Book;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.model.PagingConfig;
import org.noear.siteder.widget.cell.UpdateImageCell;
import org.noear.siteder.widget.cell.UpdateCell;
import org.noear.siteder.widget.cell.StyledBookCell;
import org.noear.siteder.widget.skin.UCHeaderTitle;

/**
 * Grid of books for one sub-tag, filled page by page. Its state is built once in onStart and kept
 * while bookList is non-null.
 */
public class SectionBaseFragment extends BaseFragment {

    PagingConfig bookList;
    public BookConfigDao tagInfo;
    public SiteNode tagNode;
    GenericAdapter<Book> adapter;

    PullableGridView gridView;

    UCHeaderTitle titleHeader;

    VerticalPullToRefreshLayout refreshLayout;

    public ActionResult source;

    @Override
    public final void onInit() {
        DensityUtil.fitSystemBars(gridView, true, false);
    }

    /**
     * Reuses books the list already holds. Otherwise it shows a loading popup and requests page
     * 1.
     */
    void setupAdapter() {
        if (bookList.books.size() > 0) {
            adapter.items = bookList.books;
            gridView.setAdapter(adapter);
        } else {
            DialogHelper.showLoading(activity);
            // The adapter is attached only when result is 1, but the popup is dismissed whatever
            // the result.
            source.loadTag(bookList, 1, tagInfo.url, tagNode, result -> {
                if (result == 1) {
                    this.adapter.items = bookList.books;
                    gridView.setAdapter(this.adapter);
                }

                DialogHelper.dismissPopup(activity);
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // One column per 320dp of the new width, at least one
        int columns = (int) (DensityUtil.dp(newConfig.screenWidthDp) / DensityUtil.dp(320.0F));
        if (columns <= 0) {
            columns = 1;
        }
        gridView.setNumColumns(columns);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (tagInfo != null) {
            gridView.pullDownEnabled = false;
            // Same column rule as onConfigurationChanged, from the display width.
            int columns = (int) (App.getDisplayMetrics().widthPixels / DensityUtil.dp(320.0F));
            if (columns <= 0) {
                columns = 1;
            }
            gridView.setNumColumns(columns);

            refreshLayout.setTextColor(ThemeManager.current().textColor);
            refreshLayout.setStrings(com.jingchen.pulltorefresh.Labels.PAGE);
            refreshLayout.setOnRefreshListener(new SectionPullListener(this));

            // bookList and tagNode are made once per fragment instance. A new view, whose grid
            // has no click listener yet, gets the title, adapter, click listener and books.
            if (bookList == null) {
                bookList = new PagingConfig();

                tagNode = source.getTagNode(tagInfo.url);
            }

            if (gridView.getOnItemClickListener() == null) {
                titleHeader.setText(tagInfo.title);

                if (adapter == null) {
                    // Only "2" and "0" select specific cells. Any other value, null included,
                    // falls back to UpdateImageCell.
                    if ("2".equals(tagNode.style)) {
                        adapter = new GenericAdapter<>(() -> new StyledBookCell(activity, tagNode));
                    } else if ("0".equals(tagNode.style)) {
                        adapter = new GenericAdapter<>(() -> new UpdateCell(activity));
                    } else {
                        adapter = new GenericAdapter<>(() -> new UpdateImageCell(activity, tagNode));
                    }
                }

                gridView.setOnItemClickListener(SectionBookClickListener.create(this));
                // Called after the click listener is set. In SubtagFragment this call is itself
                // delayed 200 ms.
                setupAdapter();
            }
        }
    }
}

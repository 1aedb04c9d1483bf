/*
 * Lists the books of one site tag in a grid that loads more pages on pull-up. The caller sets
 * siteTag and source; onStart then sizes the grid, creates the paging state and tag node once,
 * picks a cell type from the node's style and calls loadItems for page 1. Further pages come
 * through TagPullListener, and taps go to TagBookClickListener, both reading this fragment's
 * fields. bookList.books is shared with the adapter, so later pages appear by refreshing it.
 */
package org.noear.siteder.controller.site;

import android.content.res.Configuration;

import com.jingchen.pulltorefresh.VerticalPullToRefreshLayout;
import com.jingchen.pulltorefresh.Labels;
import com.jingchen.pulltorefresh.pullableview.PullableGridView;

import org.noear.siteder.App;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.controller.adapter.GenericAdapter;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.model.Book;
import org.noear.siteder.model.GridItem;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.model.PagingConfig;
import org.noear.siteder.widget.cell.StyledBookCell;
import org.noear.siteder.widget.cell.UpdateImageCell;
import org.noear.siteder.widget.cell.UpdateCell;
import org.noear.siteder.widget.skin.UCHeaderTitle;

public class SiteTagListFragment extends BaseFragment {
    public GridItem siteTag;

    public SiteNode tagNode;
    public ActionResult source;

    PullableGridView gridView;
    VerticalPullToRefreshLayout refreshLayout;
    UCHeaderTitle titleView;

    PagingConfig bookList;
    GenericAdapter<Book> adapter;

    @Override
    public final void onInit() {
        DensityUtil.fitSystemBars(gridView,true,false);
    }

    /**
     * Reuses books already held in bookList, as when the fragment starts again, and otherwise
     * fetches page 1 behind a loading dialog.
     */
    void loadItems(){
        if (bookList.books.size() > 0) {
            adapter.items = bookList.books;
            gridView.setAdapter(adapter);
        } else {
            DialogHelper.showLoading(this.activity);
            source.loadTag(bookList, 1, siteTag.id, tagNode, (result) -> {
                // Only result 1 fills the grid; the dialog is dismissed whatever the result.
                if (result == 1) {
                    adapter.items = bookList.books;
                    gridView.setAdapter(adapter);
                }
                DialogHelper.dismissPopup(this.activity);
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // One column per 320 dp of the new screen width, never fewer than one. For example, 2000 px
        // with 320 dp = 960 px gives 2 columns.
        int columns = DensityUtil.dp(newConfig.screenWidthDp) / DensityUtil.dp(320);
        if (columns <= 0)
            columns = 1;
        gridView.setNumColumns(columns);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Without a tag nothing is set up, and the grid stays empty.
        if (this.siteTag == null) {
            return;
        }

        // Pulling down is turned off, leaving pull-up for loading further pages.
        gridView.pullDownEnabled = false;

        // Same column rule as onConfigurationChanged, based on the display width.
        int columns = App.getDisplayMetrics().widthPixels / DensityUtil.dp(320);
        // For example, if dp(320) is 960 pixels, a 900-pixel display gives 0, which is raised to
        // 1.
        if (columns <= 0)
            columns = 1;

        gridView.setNumColumns(columns);

        refreshLayout.setTextColor(ThemeManager.current().textColor);
        refreshLayout.setStrings(Labels.PAGE);
        // A new listener is attached on every start; it reads this fragment's fields only when it
        // is triggered.
        refreshLayout.setOnRefreshListener(new TagPullListener(this));

        // bookList marks the first start: it and tagNode are made once. A new view, whose
        // grid has no click listener yet, gets the title, adapter, click listener and books.
        if (bookList == null) {
            bookList = new PagingConfig();
            tagNode = source.getTagNode(siteTag.id);
        }

        if (gridView.getOnItemClickListener() == null) {
            titleView.setText(siteTag.title);

            if (adapter == null) {
                // Style "2" uses styled book cells, "0" plain update cells, and any other value,
                // null included, image update cells.
                if ("2".equals(tagNode.style)) {
                    adapter = new GenericAdapter<>(() -> {
                        return new StyledBookCell(activity, tagNode);
                    });
                } else if ("0".equals(tagNode.style)) {
                    adapter = new GenericAdapter<>(() -> {
                        return new UpdateCell(activity);
                    });
                } else {
                    adapter = new GenericAdapter<>(() -> {
                        return new UpdateImageCell(activity, tagNode);
                    });
                }
            }

            // Setting the item listener also marks this view as set up, so the next onStart skips
            // this block.
            gridView.setOnItemClickListener(TagBookClickListener.create(this));

            loadItems();
        }
    }
}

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
 * Grid of books for one section, filled page by page. Its state is built once in onStart and kept
 * while section is non-null.
 */
public class SectionBaseFragment extends BaseFragment {

    PagingConfig section;
    public BookConfigDao sectionInfo;
    public SiteNode sectionRecord;
    GenericAdapter<Book> adapter;

    PullableGridView gridView;

    UCHeaderTitle titleHeader;

    VerticalPullToRefreshLayout refreshLayout;

    public ActionResult bookDao;

    @Override
    public final void onInit() {
        DensityUtil.setPullEnabled(gridView, true, false);
    }

    /**
     * Reuses books the section already holds. Otherwise it shows a loading popup and requests page
     * 1.
     */
    void setupAdapter() {
        if (section.books.size() > 0) {
            adapter.items = section.books;
            gridView.setAdapter(adapter);
        } else {
            DialogHelper.showLoading(activity);
            // The adapter is attached only when result is 1, but the popup is dismissed whatever
            // the result.
            bookDao.loadTag(section, 1, sectionInfo.url, sectionRecord, result -> {
                if (result == 1) {
                    this.adapter.items = section.books;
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
        int i2 = (int) (DensityUtil.dp(newConfig.screenWidthDp) / DensityUtil.dp(320.0F));
        if (i2 <= 0) {
            i2 = 1;
        }
        gridView.setNumColumns(i2);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (sectionInfo != null) {
            gridView.pullDownEnabled = false;
            // Same column rule as onConfigurationChanged, from the display width.
            int i2 = (int) (App.getDisplayMetrics2().widthPixels / DensityUtil.dp(320.0F));
            if (i2 <= 0) {
                i2 = 1;
            }
            gridView.setNumColumns(i2);

            refreshLayout.setTextColor(ThemeManager.current().textColor);
            refreshLayout.setStrings(com.jingchen.pulltorefresh.Labels.PAGE);
            refreshLayout.setOnRefreshListener(new PullRefreshListener2(this));

            // Section and its record are made once per fragment instance. A new view, whose grid
            // has no click listener yet, gets the title, adapter, click listener and books.
            if (section == null) {
                section = new PagingConfig();

                sectionRecord = bookDao.getTagNode(sectionInfo.url);
            }

            if (gridView.getOnItemClickListener() == null) {
                titleHeader.setText(sectionInfo.title);

                if (adapter == null) {
                    // Only "2" and "0" select specific cells. Any other value, null included,
                    // falls back to UpdateImageCell.
                    if ("2".equals(sectionRecord.style)) {
                        adapter = new GenericAdapter<>(() -> new StyledBookCell(activity, sectionRecord));
                    } else if ("0".equals(sectionRecord.style)) {
                        adapter = new GenericAdapter<>(() -> new UpdateCell(activity));
                    } else {
                        adapter = new GenericAdapter<>(() -> new UpdateImageCell(activity, sectionRecord));
                    }
                }

                gridView.setOnItemClickListener(ItemClickListener.create(this));
                // Called after the click listener is set. In SubtagFragment this call is itself
                // delayed 200 ms.
                setupAdapter();
            }
        }
    }
}

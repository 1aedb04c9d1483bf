/*
 * Shows one page of search results in a grid of ResultCell views and sends taps to
 * SearchListItemClickListener. init must run before setItems, because it creates the adapter that
 * setItems updates. The widget and the adapter share one list instance, so a click position always
 * refers to the item drawn there. The column count comes from the display width divided by 320 dp
 * and is worked out again whenever the size changes.
 */
package org.noear.siteder.controller.site;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.noear.siteder.App;
import org.noear.siteder.R;
import org.noear.siteder.model.BookItem;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.controller.adapter.GenericAdapter;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.widget.PageView;
import org.noear.siteder.widget.cell.ResultCell;

public final class SearchListWidget extends PageView {
    GenericAdapter<BookItem> adapter;
    public GridView gridView;
    List<BookItem> items;
    /**
     * Page number given at construction; it is fixed for the widget's lifetime.
     */
    public final int pageIndex;

    public SearchListWidget(BaseFragment fragment, int pageIndex, View view) {
        super(fragment);
        this.pageIndex = pageIndex;
        this.view = view;
    }

    @Override
    public final void init(Context context) {
        setContentView(R.layout.part_search_list);

        this.gridView = (GridView) findViewById(R.id.list);
        // For example, a display 1280 px wide at 2x density gives 1280 / 640 = 2 columns.
        int columns = App.getDisplayMetrics().widthPixels / DensityUtil.dp(320.0F);
        // Displays narrower than 320 dp give 0 columns, so the count is clamped up to 1.
        if (columns <= 0) {
            columns = 1;
        }

        this.gridView.setNumColumns(columns);
        adapter = new GenericAdapter<>(() -> {
            return new ResultCell(fragment.getActivity());
        });
        items = new ArrayList<>();
        // The adapter gets the same list object, so the widget and the adapter start out in step.
        adapter.items = items;
        gridView.setAdapter(adapter);
        this.gridView.setOnItemClickListener(SearchListItemClickListener.create(this));
    }

    public final void setItems(List<BookItem> items) {
        this.items = items;
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The full display width is used, not the new w, so a widget narrower than the screen
        // still gets the screen's column count.
        int columns = App.getDisplayMetrics().widthPixels / DensityUtil.dp(320.0F);
        if (columns <= 0) {
            columns = 1;
        }

        this.gridView.setNumColumns(columns);
    }
}

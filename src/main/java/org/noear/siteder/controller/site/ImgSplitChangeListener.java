/*
 * Rebuilds the vertical list's adapter when the image split setting changes. The old adapter is
 * emptied first, and a new one is chosen by splitIndex as onStart does. The RecyclerView is
 * detached and then given the new adapter filled with the host's sections. refreshPager then
 * scrolls back to the stored start index.
 */
package org.noear.siteder.controller.site;

import common.func.callback.Callback;

import org.noear.siteder.controller.adapter.RecyclerListAdapter;
import org.noear.siteder.utils.ItemList;
import org.noear.siteder.widget.cell.FlowImageCell;
import org.noear.siteder.widget.item.SplitSectionItemView;

/**
 * 图片合并/拆分监听器
 */
final class ImgSplitChangeListener implements Callback<Object> {
    private final VerticalListFragment fragment;

    ImgSplitChangeListener(VerticalListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run(Object o) {
        VerticalListFragment fg = fragment;

        fg.adapter.setItems(new ItemList());
        fg.adapter.notifyDataSetChanged();

        if (fg.host.viewSettings.splitIndex > 0) {
            fg.adapter = new RecyclerListAdapter<>(() -> new SplitSectionItemView(fg.activity));
        } else {
            fg.adapter = new RecyclerListAdapter<>(() -> new FlowImageCell(fg.activity));
        }

        fg.recyclerView.setAdapter(null);
        fg.recyclerView.setAdapter(fg.adapter.setItems(fg.host.sections.items));

        fg.refreshPager();

    }
}

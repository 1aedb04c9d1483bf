/*
 * Shows the source's tag items in a grid page of the site home pager. init inflates the layout,
 * sets up a TagCell adapter and attaches the click listener. updateAdapter, called after home data
 * loads, binds pageData.gridItems unless the tags node is hidden, and it relies on init having
 * run.
 */
package org.noear.siteder.controller.site;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import org.noear.siteder.R;
import org.noear.siteder.model.GridItem;
import org.noear.siteder.controller.adapter.GenericAdapter;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.widget.PageView;
import org.noear.siteder.widget.cell.TagCell;

public final class TagsPart extends PageView {
    SiteMainFragment page;
    GenericAdapter<GridItem> adapter;
    protected GridView gridView;

    public TagsPart(SiteMainFragment fragment, View titleView){
        super(fragment);

        // The header is stored as this part's view so the pager listener can highlight it.
        this.view = titleView;
    }

    public final void updateAdapter(){
        if (page.source.tagsNode.hidden == false) {
            gridView.setAdapter(adapter.setItems(page.pageData.gridItems));
        }
    }

    @Override
    public final void init(Context context) {
        setContentView(R.layout.part_site_main_tags);

        page = (SiteMainFragment) fragment;

        adapter = new GenericAdapter<>(() -> new TagCell(context));

        gridView = (GridView) findViewById(R.id.list);
        DensityUtil.fitSystemBars(gridView, true, ThemeManager.isImmersive());
        gridView.setOnItemClickListener(TagsItemClickListener.of(this));
    }
}

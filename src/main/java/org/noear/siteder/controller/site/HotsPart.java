/*
 * Shows the source's hot sites in a grid page of the site home pager. The fragment builds this
 * part with a title view, and init inflates the layout, picks the cell style from the hots node
 * and attaches the click listener. The fragment calls updateAdapter once pageData has loaded, and
 * updateAdapter depends on init having set page, adapter and gridView.
 */
package org.noear.siteder.controller.site;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import org.noear.siteder.R;
import org.noear.siteder.model.Site;
import org.noear.siteder.controller.adapter.GenericAdapter;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.widget.PageView;
import org.noear.siteder.widget.cell.HotImageCell;
import org.noear.siteder.widget.cell.HotImageCell2;
import org.noear.siteder.widget.cell.HotNoImageCell;

public final class HotsPart extends PageView {
    SiteMainFragment page;
    GenericAdapter<Site> adapter;
    protected GridView gridView;

    /**
     * The title view is stored as this part's view so the pager's page listener can highlight it
     * when this page is selected.
     */
    public HotsPart(SiteMainFragment fragment, View titleView){
        super(fragment);

        this.view = titleView;
    }

    public final void updateAdapter(){
        // Nothing is bound while the hots node is hidden; the fragment also leaves this part out
        // of the pager in that case.
        if (page.source.hotsNode.hidden == false) {
            gridView.setAdapter(adapter.setItems(page.pageData.siteItems));
        }
    }

    @Override
    public final void init(Context context) {
        setContentView(R.layout.part_site_main_hots);

        page = (SiteMainFragment) fragment;

        addOnLayoutChangeListener(HotsLayoutChangeListener.of(this));

        // The style value picks the cell. "2" gets HotImageCell2 and "0" gets HotNoImageCell,
        // while any other value, including null, falls back to HotImageCell.
        if ("2".equals(page.source.hotsNode.style)) {
            adapter = new GenericAdapter<>(() -> new HotImageCell2(context, page.source));
        } else if ("0".equals(page.source.hotsNode.style)) {
            adapter = new GenericAdapter<>(() -> new HotNoImageCell(context, page.source));
        } else {
            adapter = new GenericAdapter<>(() -> new HotImageCell(context, page.source));
        }

        gridView = (GridView) findViewById(R.id.list);
        DensityUtil.fitSystemBars(gridView, true, ThemeManager.isImmersive());
        gridView.setOnItemClickListener(HotsItemClickListener.of(this));
    }


}

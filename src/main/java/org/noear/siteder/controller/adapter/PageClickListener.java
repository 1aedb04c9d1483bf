/*
 * Click handler for a page's tab view that switches the adapter's pager to that page.
 */
package org.noear.siteder.controller.adapter;

import android.view.View;

import org.noear.siteder.widget.PageView;

final class PageClickListener implements View.OnClickListener {
    private final PageViewPagerAdapter adapter;
    private final PageView page;

    /**
     * The constructor is private, so instances are made only through create.
     */
    private PageClickListener(PageViewPagerAdapter adapter, PageView page) {
        this.adapter = adapter;
        this.page = page;
    }

    public static View.OnClickListener create(PageViewPagerAdapter adapter, PageView page) {
        return new PageClickListener(adapter, page);
    }

    @Override
    public final void onClick(View view) {
        // page.position is the index set in setPages, and true makes the pager scroll smoothly to
        // it rather than jump.
        this.adapter.pager.setCurrentItem(this.page.position, true);
    }
}

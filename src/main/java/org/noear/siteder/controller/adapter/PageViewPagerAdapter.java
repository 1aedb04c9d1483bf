/*
 * Pager adapter over a fixed list of PageView objects, each with a tab view that selects it when
 * clicked. setPages stores the pager, numbers the pages, wires their tabs, then attaches itself to
 * the pager with a change listener that reports selections through pageListener. The pages are
 * kept in the list and added to or removed from the container rather than rebuilt.
 */
package org.noear.siteder.controller.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import common.lib.callback.BiCallback;

import org.noear.siteder.widget.PageView;

import java.util.ArrayList;
import java.util.List;

public final class PageViewPagerAdapter extends android.support.v4.view.PagerAdapter {
    ViewPager pager;
    public BiCallback<Integer, PageView> pageListener;
    List<PageView> pages = new ArrayList<>();

    private void setupPager(ViewPager pager) {
        pager.setAdapter(this);
        // Pages within 5 of the current one are kept alive, so with four pages none is destroyed
        // while swiping.
        pager.setOffscreenPageLimit(5);
        pager.addOnPageChangeListener(new PageChangeListener(this));
    }

    private void bindPage(PageView page) {
        page.view.setOnClickListener(PageClickListener.create(this, page));
    }

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        PageView page = this.pages.get(position);
        container.addView(page);
        return page;
    }

    /**
     * Pages are appended to the existing list, and each gets position equal to its index in this
     * call.
     */
    public final void setPages(ViewPager pager, List<PageView> pages) {
        this.pager = pager;
        int i = 0;
        for (PageView page : pages) {
            this.pages.add(page);
            page.position = i;
            bindPage(page);
            i++;
        }
        // The pager is set up after all pages are registered, so getCount is already correct when
        // the adapter is attached.
        setupPager(pager);
    }

    public final void setPages(ViewPager pager, PageView... pages) {
        this.pager = pager;
        int i = 0;
        int p = 0;
        // Reads exactly the first four arguments, so the call expects at least four pages.
        while (i < 4) {
            PageView page = pages[i];
            this.pages.add(page);
            page.position = p;
            bindPage(page);
            p++;
            i++;
        }
        setupPager(pager);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the stored page for this position, which is the same view instantiateItem
        // returned.
        container.removeView(this.pages.get(position));
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}

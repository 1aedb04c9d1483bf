/*
 * Shows sections one per page in a vertical pager. onStart builds the card adapter, rebinds it to
 * the host's sections, hides the pager and calls loadDelayed. refreshPager then jumps to
 * host.sections.startIndex and makes the pager visible. Page changes return through pageListener,
 * which stores the new index and selects that section on the host. Drags go to
 * SectionTouchListener, and single taps are published as a section1_click_gesture event.
 */
package org.noear.siteder.controller.site;

import android.util.Log;
import android.view.View;

import lib.widget.pager.vertical.VerticalViewPager;

import org.noear.siteder.controller.adapter.CardPagerAdapter;
import org.noear.siteder.controller.adapter.PageSelectListener;
import org.noear.siteder.model.Chapter;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.utils.EventBus;
import org.noear.siteder.utils.GestureHelper;
import org.noear.siteder.utils.GestureType;

public class ViewPagerSectionFragment extends Section1GestureFragment {
    VerticalViewPager viewPager;

    /**
     * Set when refreshPager positions the pager and cleared when the page is hidden.
     */
    boolean pendingScroll = false;

    /**
     * x of the last touch down, written by SectionTouchListener.
     */
    int touchStartX = 0;

    @Override
    public final boolean isPagerMode() {
        return true;
    }

    @Override
    public final void refreshPager() {
        // With no sections there is nothing to jump to, so the pager keeps its visibility.
        if (host.sections.size() == 0) {
            return;
        }

        pendingScroll = true;

        //page 从0开始
        int index = host.sections.startIndex;

        viewPager.setCurrentItem(index, false);

        // Page 0 sets the current section here rather than through the page listener.
        if (index == 0) {
            Chapter section = host.sections.get(index);
            host.setCurrentSection(section);
        }

        viewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageHidden() {
        pendingScroll = false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The adapter and its listeners are built once and kept across later starts; only source
        // and host are rebound.
        if (pagerAdapter == null) {
            pagerAdapter = new CardPagerAdapter();
            pagerAdapter.cardListener = (position, card) -> {
                Chapter section = host.sections.get(position.intValue());
                card.onResult(section);
            };
            pagerAdapter.pageListener = (index) -> {
                Log.v("currentIndex", String.valueOf(index));

                // A swipe stores the page as the start index, so a later refreshPager returns to
                // it.
                host.sections.startIndex = index;

                Chapter section = host.sections.get(index);
                host.setCurrentSection(section);
                host.onSectionSelected(section);

                host.controls.refresh();
            };
        }

        viewPager.setVisibility(View.GONE);
        viewPager.setOffscreenPageLimit(4);
        viewPager.setPageMargin(DensityUtil.dp2px(10.0F));
        pagerAdapter.source = host.sections;
        pagerAdapter.host = this;
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageSelectListener(pagerAdapter));

        viewPager.setOnTouchListener(SectionTouchListener.create(this));

        GestureHelper.attach(viewPager, (gestureType, event) -> {
            if (gestureType == GestureType.onSingleTapUp) {

                float x = event.getX();
                float y = event.getY();

                EventBus.publish("section1_click_gesture", viewPager, x, y);
            }
            return false;
        });

        loadDelayed(false);
    }
}

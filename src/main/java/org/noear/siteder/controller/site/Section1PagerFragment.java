/*
 * ViewPager reader that shows one chapter per page. onStart builds the CardPagerAdapter once; its
 * card listener supplies the chapter for a page, and its page listener writes the selected page
 * back to startIndex, then shows and updates that chapter and redraws the controls. Reversed lists
 * map between pager position and list index through reverseIndex and getItemFromEnd. The pager
 * starts hidden, and loadDelayed leads to ReloadCallback, which calls refreshPager to jump to
 * startIndex and make it visible. Single taps go out as section1_click_gesture events, which the
 * parent fragment handles for edge page turns.
 */
package org.noear.siteder.controller.site;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import org.noear.siteder.model.Chapter;
import org.noear.siteder.controller.adapter.CardPagerAdapter;
import org.noear.siteder.controller.adapter.PageSelectListener;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.utils.EventBus;
import org.noear.siteder.utils.GestureHelper;
import org.noear.siteder.utils.GestureType;

public class Section1PagerFragment extends Section1GestureFragment {
    ViewPager viewPager;
    /**
     * Set when refreshPager moves the pager and cleared when the page is hidden.
     */
    boolean scrolling = false;
    /**
     * Where the current touch began; Section1PagerTouchListener writes and reads it.
     */
    int touchStartX = 0;

    @Override
    public final boolean isPagerMode() {
        return true;
    }

    @Override
    public final void refreshPager() {
        if (host.playList.size() != 0) {
            scrolling = true;
            // The jump uses setCurrentItem without smooth scrolling.
            int index = host.playList.startIndex;
            // Reversed lists jump to the mirrored page, forward lists to the index itself.
            if (host.isReversed()) {
                viewPager.setCurrentItem(host.playList.reverseIndex(index), false);
            } else {
                viewPager.setCurrentItem(index, false);
            }

            if (index == 0) {
                Chapter chapter = host.playList.chapterAt(index);
                host.showChapter(chapter);
            }

            viewPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageHidden() {
        scrolling = false;
    }

    @Override
    public void onDestroy() {
        EventBus.unsubscribe("direction_change", this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter and its listeners are made only once; source, host and the pager wiring are
        // attached again on each start.
        if (pagerAdapter == null) {
            pagerAdapter = new CardPagerAdapter();
            pagerAdapter.cardListener = (integer, callback) -> {
                if (host.isReversed()) {
                    Chapter chapter = host.playList.getItemFromEnd(integer);
                    callback.onResult(chapter);
                } else {
                    Chapter chapter = host.playList.chapterAt(integer);
                    callback.onResult(chapter);
                }

            };
            pagerAdapter.pageListener = (integer) -> {
                Log.v("currentIndex", String.valueOf(integer));
                Chapter chapter;
                if (host.isReversed()) {
                    // The pager position is stored back through reverseIndex, the mapping
                    // refreshPager uses to go from index to page.
                    host.playList.startIndex = host.playList.reverseIndex(integer);
                    chapter = host.playList.getItemFromEnd(integer);
                } else {
                    host.playList.startIndex = integer;
                    chapter = host.playList.chapterAt(integer);
                }

                host.showChapter(chapter);
                host.updateChapter(chapter);
                host.controls.redraw();
            };
        }

        EventBus.subscribe("direction_change", this, new Section1PagerChangeListener(this));
        // Stays hidden until refreshPager has positioned it, so the first page is not shown before
        // the jump.
        viewPager.setVisibility(View.GONE);
        // Keeps up to four pages on each side of the current one built.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setPageMargin(DensityUtil.dp(10.0F));
        pagerAdapter.source = host.playList;
        pagerAdapter.host = this;
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageSelectListener(pagerAdapter));
        View pagerView = viewPager;
        // The touch listener returns false, so the pager still receives the touch for swiping.
        pagerView.setOnTouchListener(Section1PagerTouchListener.create(this));
        GestureHelper.attach(pagerView, (gesture, event) -> {
            if (gesture == GestureType.onSingleTapUp) {
                EventBus.post("section1_click_gesture", pagerView, event.getX(), event.getY());
            }

            return false;
        });
        // With refresh false, ReloadCallback only repositions the pager if the play list already
        // has items, and loads otherwise.
        loadDelayed(false);
    }
}

/*
 * Adds tap-zone page turning and delayed reloads to the section fragments. onStart sets the left
 * and right edges at a fifth of the screen width and subscribes to section1_click_gesture events,
 * whose arguments are the view and the tap's x and y. A tap beyond an edge moves startIndex one
 * item. When that runs past either end, the index is clamped and the host is asked to advance to
 * another section; if it can, loadDelayed schedules a ReloadCallback with refresh set. The
 * subscription ends in onDestroy.
 */
package org.noear.siteder.controller.site;

import org.noear.siteder.R;
import org.noear.siteder.controller.adapter.CardPagerAdapter;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.utils.EventBus;
import org.noear.siteder.utils.ThreadUtil;

public abstract class Section1GestureFragment extends Section1Fragment {
    CardPagerAdapter pagerAdapter;

    protected final void loadDelayed(boolean refresh) {
        // ReloadCallback runs after 300 ms on the thread utility's schedule.
        ThreadUtil.postDelayed(300, new ReloadCallback(this, refresh));
    }

    @Override
    public final boolean isPullEnabled() {
        return false;
    }

    int leftEdge = 0;
    int rightEdge = 0;

    @Override
    public void onDestroy() {
        EventBus.unsubscribe("section1_click_gesture", this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The edges are set only while leftEdge is still 0, so later starts keep the first width;
        // for example, 1080 gives edges at 216 and 864.
        if (leftEdge == 0) {
            leftEdge = (int) (screenWidth / 5.0D);
            rightEdge = (int) (screenWidth / 5.0D * 4.0D);
        }

        // taps in the left or right fifth of the screen turn the page
        EventBus.subscribe("section1_click_gesture", this, (args) -> {
            float startX = (float) args[1];
            float startY = (float) args[2];
            int x = (int) startX;
            int y = (int) startY;
            if (x < leftEdge) {
                // In direction mode 2 the edges act mirrored, so a left tap moves forward.
                if (host.viewSettings.directionIndex == 2) {
                    moveToNext();
                } else {
                    moveToPrevious();
                }
            }

            if (x > rightEdge) {
                if (host.viewSettings.directionIndex == 2) {
                    moveToPrevious();
                } else {
                    moveToNext();
                }
            }

            // Every tap, including one that turned the page, is also passed to the controls.
            host.controls.handleTap(x, y);
        });
    }

    private void moveToPrevious() {
        if (host.playList.size() != 0) {
            // For example, index 0 becomes -1, is clamped back to 0, and the host is asked to
            // advance by 1.
            --host.playList.startIndex;
            if (host.playList.startIndex < 0) {
                host.playList.startIndex = 0;
                if (host.advance(1)) {
                    loadDelayed(true);
                } else {
                    DialogHelper.showToast(R.string.hint_content_nomore);
                }
            } else {
                // Within the list, only the pager and controls are redrawn and no load happens.
                refreshPager();
                host.controls.redraw();
            }

        }
    }

    private void moveToNext() {
        if (host.playList.size() != 0) {
            ++host.playList.startIndex;
            // For example, with 5 items index 4 becomes 5, is clamped to 4, and the host is asked
            // to advance by -1.
            if (host.playList.startIndex >= host.playList.size()) {
                host.playList.startIndex = host.playList.size() - 1;
                if (host.advance(-1)) {
                    loadDelayed(true);
                } else {
                    DialogHelper.showToast(R.string.hint_content_nomore);
                }
            } else {
                refreshPager();
                host.controls.redraw();
            }

        }
    }
}

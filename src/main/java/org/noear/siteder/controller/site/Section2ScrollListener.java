/*
 * Keeps Section2Activity in step with its RecyclerView. When scrolling stops, it hides the
 * toolbar, left bar and title and refreshes the time text. While the list scrolls, it records the
 * first visible item in the session, in the navigator and in the toolbar's progress.
 */
package org.noear.siteder.controller.site;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.noear.siteder.core.ConfigLoader;

final class Section2ScrollListener extends RecyclerView.OnScrollListener {
    final Section2Activity activity;

    Section2ScrollListener(Section2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            activity.toolbar.setVisibility(View.GONE);
            activity.leftBar.setVisibility(View.GONE);
            activity.titleView.setVisibility(View.GONE);
            activity.timeText.setText(ConfigLoader.getTime());
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Without a navigator or a session there is nowhere to record the position, so the scroll
        // is ignored.
        if (Section2Activity.navigator == null || activity.session == null) {
            return;
        }
        int position = activity.layoutManager.findFirstVisibleItemPosition();
        // Work happens only when the first visible item changes. Scrolling within one item does
        // not notify again. With 10 items, the progress range becomes 9, together with the new
        // position.
        if (activity.session.position != position) {
            activity.session.position = position;
            Section2Activity.navigator.navigateTo(Section2Activity.navigator.current.id, activity.session.position);
            activity.toolbar.setProgressRange(activity.session.count() - 1, position);
        }
    }
}

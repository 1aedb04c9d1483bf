/*
 * Binds VerticalListFragment's recycler view and pull-to-refresh layout to
 * fragment_site_section1_vflow, and puts off loading and scrolling. onCreate registers the
 * fragment on a private notifier, and onCreateView inflates the layout if the superclass gives
 * none. onViewCreated fires the notifier, so onViewChanged fetches both views through
 * findViewById, which looks only inside rootView. loadData and scrollToIndex each post their
 * superclass call to the main looper 300 ms later.
 */
package org.noear.siteder.controller.site;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jingchen.pulltorefresh.VerticalPullToRefreshLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.siteder.R;

public final class VerticalFlowFragment extends VerticalListFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private View rootView;
    /**
     * One main-looper handler serves both delayed calls, so their superclass versions run on the
     * UI thread.
     */
    private Handler uiHandler;

    public VerticalFlowFragment() {
        this.uiHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final View findViewById(final int viewId) {
        View v = null;
        if (this.rootView != null) {
            v = this.rootView.findViewById(viewId);
        }
        return v;
    }

    @Override
    public final void onViewChanged(final HasViews hasViews) {
        // If an id is missing from the current root, findViewById returns null and the matching
        // field is left null.
        this.recyclerView = (RecyclerView) hasViews.findViewById(R.id.listView);
        this.refreshLayout = (VerticalPullToRefreshLayout) hasViews.findViewById(R.id.refresh_view);
    }

    @Override
    public final void loadData(final boolean silent) {
        // The silent flag is captured and passed on unchanged. loadData returns to its caller
        // before anything is loaded.
        this.uiHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                VerticalFlowFragment.super.loadData(silent);
            }
        }, 300L);
    }

    @Override
    public final void scrollToIndex(final int index) {
        // This uses the same handler and the same 300 ms delay as loadData, so a scroll requested
        // right after a load is handled after that load call has started.
        this.uiHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                VerticalFlowFragment.super.scrollToIndex(index);
            }
        }, 300L);
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        // The static replaceNotifier returns the previous value, which is put back after super.onCreate.
        // The swap therefore covers only that call.
        final OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // A view from the superclass is kept. Otherwise the layout is inflated without attaching,
        // because the fragment framework adds the returned view itself.
        this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_site_section1_vflow, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super, so findViewById yields null from here on.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // This runs after super.onViewCreated, so the view fields are assigned once the root view
        // exists for findViewById.
        this.viewHelper.notifyViewChanged(this);
    }
}

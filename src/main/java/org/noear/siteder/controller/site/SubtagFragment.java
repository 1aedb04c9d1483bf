/*
 * Binds SectionBaseFragment's grid, title header and pull-to-refresh layout to the views of
 * fragment_site_subtag. onCreate registers the fragment on its own notifier, and onCreateView
 * inflates the layout when the superclass returns none. onViewCreated then fires the notifier, so
 * onViewChanged looks up the three views through findViewById, which searches only the current
 * root view. setupAdapter is put off by 200 ms.
 */
package org.noear.siteder.controller.site;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jingchen.pulltorefresh.VerticalPullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableGridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.siteder.R;
import org.noear.siteder.widget.skin.UCHeaderTitle;

public final class SubtagFragment extends SectionBaseFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private View rootView;
    /**
     * This handler is bound to the main looper, so deferred work runs on the UI thread whichever
     * thread built the fragment.
     */
    private Handler uiHandler;

    public SubtagFragment() {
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
        // The casts assume these ids have these view types. If an id is absent from the root,
        // findViewById gives null and the field stays null.
        this.gridView = (PullableGridView) hasViews.findViewById(R.id.list);
        this.titleHeader = (UCHeaderTitle) hasViews.findViewById(R.id.title);
        this.refreshLayout = (VerticalPullToRefreshLayout) hasViews.findViewById(R.id.refresh_view);
    }

    @Override
    public final void setupAdapter() {
        // The superclass version runs 200 ms later on the main thread, so callers return before
        // the adapter is set or any books are requested.
        this.uiHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                SubtagFragment.super.setupAdapter();
            }
        }, 200L);
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        // The static replaceNotifier returns the previous value, which is restored after super.onCreate.
        // The swap is limited to that call.
        final OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // A view from the superclass is kept. Otherwise the layout is inflated without attaching,
        // because the fragment framework adds the returned view to the container itself.
        this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_site_subtag, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super, so findViewById returns null from here on.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // This must come after super.onViewCreated and after rootView is set, because
        // onViewChanged finds its views through findViewById on rootView.
        this.viewHelper.notifyViewChanged(this);
    }
}

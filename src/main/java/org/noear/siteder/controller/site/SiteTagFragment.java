/*
 * Supplies the layout of a site tag list and binds its views to SiteTagListFragment's fields.
 * onCreate registers this fragment as the view-changed listener, and onCreateView inflates
 * fragment_site_tag unless the base class already returns a view. onViewCreated then notifies the
 * listener, and onViewChanged looks up the refresh layout, the title and the grid by id, so the
 * fields are set before onStart uses them. loadItems is also delayed by 200 ms on the main thread.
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

public final class SiteTagFragment extends SiteTagListFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private View contentView;
    /**
     * Bound to the main looper, so the delayed load runs on the UI thread whatever thread calls
     * loadItems.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void loadItems() {
        mainHandler.postDelayed(() -> {
            super.loadItems();
        }, 200L);
    }

    @Override
    public final void onDestroyView() {
        // Cleared before the base teardown, so findViewById returns null for any lookup made afterwards.
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public final View findViewById(int id) {
        // Lookups go through the inflated content view, and onViewChanged depends on them through
        // hasViews.
        return this.contentView == null ? null : this.contentView.findViewById(id);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView == null) {
            // Used only when the base class returns no view.
            this.contentView = inflater.inflate(R.layout.fragment_site_tag, container, false);
        }

        return this.contentView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate and then restored, so this
        // listener is registered on this fragment's own helper.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each field is assigned by id; an id missing from the layout leaves that field null.
        this.refreshLayout = (VerticalPullToRefreshLayout) hasViews.findViewById(R.id.refresh_view);
        this.titleView = (UCHeaderTitle) hasViews.findViewById(R.id.title);
        this.gridView = (PullableGridView) hasViews.findViewById(R.id.list);
    }
}

/*
 * Concrete download page that inflates its layout and fills CollectionPage's view fields through
 * the view-change notifier. onCreate registers this fragment with its own notifier, onCreateView
 * inflates the layout if the parent returns none, and onViewCreated fires the notifier, which
 * calls onViewChanged to look up the grid, the empty view and the clear button.
 */
package org.noear.siteder.controller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.siteder.R;

public final class DownloadFragment extends CollectionPage implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // Returns null once the view is destroyed, so lookups made outside the view's lifetime get
        // null.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        // Views are looked up by id and may be null if the layout lacks them; only the clear
        // button is checked before use.
        this.grid = (GridView) finder.findViewById(R.id.list);
        this.emptyView = finder.findViewById(R.id.footerBar);
        View view = finder.findViewById(R.id.clearView);
        if (view != null) {
            view.setOnClickListener(new ClearCacheListener(this));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in while it registers and the parent's onCreate
        // runs, then the previous one is restored so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept if it gives one; otherwise the download layout is inflated
        // without attaching it to the container.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_my_download, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // The root is cleared before the parent tears down, so findViewById returns null from here
        // on.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier fires after the parent has handled the new view, filling the fields and
        // listeners through onViewChanged.
        this.notifier.notifyViewChanged(this);
    }
}

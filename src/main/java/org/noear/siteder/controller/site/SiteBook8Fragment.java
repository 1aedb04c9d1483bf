/*
 * Binds SiteBookDetailFragment to the fragment_site_book8 layout. onCreate registers this fragment
 * with its own view-change notifier. onCreateView inflates the layout when the parent gives no
 * view. After onViewCreated, the notifier calls onViewChanged, which looks up the header, footer
 * and list views by id. The root view is dropped again in onDestroyView.
 */
package org.noear.siteder.controller.site;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.siteder.R;
import org.noear.siteder.widget.skin.UCFooterBar;

public final class SiteBook8Fragment extends SiteBookDetailFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // Returns null before a view exists or after it is destroyed.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews views) {
        titleView = (TextView) views.findViewById(R.id.headerTitle);
        sourceButton = (Button) views.findViewById(R.id.actionBtn);
        footerBar = (UCFooterBar) views.findViewById(R.id.footerBar);
        container = (LinearLayout) views.findViewById(R.id.header);
        listView = (ListView) views.findViewById(R.id.listView);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is active only during super.onCreate, so listeners
        // registered then attach to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it returns one; otherwise this layout is inflated without
        // attaching it to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_site_book8, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound only after the parent's onViewCreated has run.
        annotationHelper.notifyViewChanged(this);
    }
}

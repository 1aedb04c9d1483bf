/*
 * Wires the search screen's views and buttons through the AndroidAnnotations notifier and delays
 * the first result refresh. onCreate registers this fragment on its own notifier while the
 * superclass runs. onViewCreated fires onViewChanged, which fills the view fields through
 * findViewById and attaches the search and search-more listeners. refreshResults posts a delayed
 * silent search on the main thread, and the base onStart calls it the first time.
 */
package org.noear.siteder.controller.site;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.siteder.R;

public final class AnnotatedSiteSearchFragment extends SiteSearchFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so the delayed search touches views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View rootView;

    @Override
    public final View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        alphaBlock = finder.findViewById(R.id.alphaBlock);
        searchButton = (Button) finder.findViewById(R.id.searchBtn);
        searchEdit = (EditText) finder.findViewById(R.id.searchKey);
        resultGrid = (GridView) finder.findViewById(R.id.list);
        searchMoreButton = (Button) finder.findViewById(R.id.searchmoreBtn);

        // The null checks let a layout without either button bind without throwing.
        if (searchButton != null) {
            searchButton.setOnClickListener(new SearchButtonListener(this));
        }

        if (searchMoreButton != null) {
            searchMoreButton.setOnClickListener(new SearchMoreButtonListener(this));
        }
    }

    @Override
    public final void refreshResults() {
        // Replaces the base class's immediate search(true) with the same silent call run 300 ms
        // later through DelayedSearchTask.
        handler.postDelayed(new DelayedSearchTask(this), 300L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // fragment_site_search is inflated only when the superclass supplies no view.
            rootView = inflater.inflate(R.layout.fragment_site_search, container, false);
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
        injectionHelper.notifyViewChanged(this);
    }
}

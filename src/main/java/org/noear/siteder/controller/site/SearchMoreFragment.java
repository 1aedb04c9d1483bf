/*
 * Search screen fragment that binds its views into the inherited SearchTabsFragment fields through
 * the view-change notifier pattern. onCreate registers this fragment with its own notifier.
 * onCreateView keeps the root view that findViewById searches. onViewCreated fires the notifier,
 * which calls onViewChanged, and that fills the title, edit, button and pager fields. Because
 * onCreateView runs before onViewCreated, rootView is already set when the lookups happen.
 * onDestroyView clears rootView, so later lookups return null. resubmit is delayed 300 ms on the
 * main thread before the inherited resubmit runs.
 */
package org.noear.siteder.controller.site;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.siteder.R;

public final class SearchMoreFragment extends SearchTabsFragment
        implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final View findViewById(int id) {
        // Returns null once the view is destroyed or before it exists, instead of searching a
        // stale hierarchy.
        return (this.rootView == null) ? null : this.rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews views) {
        this.tabTitle2 = (TextView) views.findViewById(R.id.title2);
        this.tabTitle4 = (TextView) views.findViewById(R.id.title4);
        this.background = views.findViewById(R.id.alphaBlock);
        this.tabTitle3 = (TextView) views.findViewById(R.id.title3);
        this.tabTitle1 = (TextView) views.findViewById(R.id.title1);
        this.searchEdit = (EditText) views.findViewById(R.id.searchKey);
        this.searchButton = (Button) views.findViewById(R.id.searchmoreBtn);
        this.pager = (ViewPager) views.findViewById(R.id.pageView);
    }

    @Override
    public final void resubmit() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SearchMoreFragment.super.resubmit();
            }
        }, 300L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while super.onCreate runs, so the registration lands on
        // annotationHelper, and the previous notifier is put back afterwards.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it made one; otherwise this fragment's own layout is inflated.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_site_search_more, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the view source, resolving ids through
        // rootView.
        this.annotationHelper.notifyViewChanged(this);
    }
}

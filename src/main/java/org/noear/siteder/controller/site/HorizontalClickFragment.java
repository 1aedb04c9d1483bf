/*
 * Binds the horizontal click-mode section pager to its layout. onCreate makes this fragment's own
 * OnViewChangedNotifier the current one only while super.onCreate runs, so the listener
 * registration lands on it, and then puts the previous notifier back. onCreateView inflates the
 * hclick layout when the superclass supplies no view. onViewCreated fires the notifier, which
 * calls onViewChanged to look up the pager by id.
 */
package org.noear.siteder.controller.site;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.siteder.R;

public final class HorizontalClickFragment extends Section1PagerFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // contentView is null before onCreateView and after onDestroyView, so lookups outside the
        // view's lifetime find nothing.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Runs once per created view; the cast requires pageView in this layout to be a ViewPager.
        viewPager = (ViewPager) hasViews.findViewById(R.id.pageView);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        contentView = super.onCreateView(inflater, group, bundle);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_site_section1_hclick, group, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier.notifyViewChanged(this);
    }
}

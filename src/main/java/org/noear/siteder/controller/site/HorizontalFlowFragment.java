/*
 * Binds the horizontal flow-mode chapter list to its layout and delays two inherited calls.
 * onCreate registers this fragment on its own notifier while super.onCreate runs. onCreateView
 * inflates the hflow layout when the superclass gives no view. onViewCreated triggers
 * onViewChanged, which looks up the list and the pull-to-refresh layout. loadData and
 * scrollToIndex run the inherited versions 300 ms later on the main thread.
 */
package org.noear.siteder.controller.site;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jingchen.pulltorefresh.HorizontalPullToRefreshLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.siteder.R;

public final class HorizontalFlowFragment extends HorizontalListFragment implements HasViews, OnViewChangedListener {
        private View contentView;
        private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
        /**
         * Bound to the main looper, so the delayed base calls run on the UI thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public final View findViewById(int id) {
                return contentView == null ? null : contentView.findViewById(id);
        }

        @Override
        public final void onViewChanged(HasViews hasViews) {
                recyclerView = (RecyclerView) hasViews.findViewById(R.id.listView);
                refreshLayout = (HorizontalPullToRefreshLayout) hasViews.findViewById(R.id.refresh_view);
        }

        @Override
        public final void loadData(final boolean silent) {
                // The inherited onStart calls this override, so the first load waits 300 ms; the
                // pull-refresh loadData overload that takes a callback is not delayed.
                handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                HorizontalFlowFragment.super.loadData(silent);
                        }
                }, 300L);
        }

        @Override
        public final void scrollToIndex(final int index) {
                // The inherited refreshPager calls this override, so its scroll to the start index
                // waits 300 ms while its own 300 ms reveal timer starts at the same time.
                handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                HorizontalFlowFragment.super.scrollToIndex(index);
                        }
                }, 300L);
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
                        contentView = inflater.inflate(R.layout.fragment_site_section1_hflow, group, false);
                }
                return contentView;
        }

        @Override
        public final void onDestroyView() {
                // Cleared before super.onDestroyView, so findViewById returns null once the view
                // is gone.
                contentView = null;
                super.onDestroyView();
        }

        @Override
        public final void onViewCreated(View view, Bundle bundle) {
                super.onViewCreated(view, bundle);
                onViewChangedNotifier.notifyViewChanged(this);
        }
}

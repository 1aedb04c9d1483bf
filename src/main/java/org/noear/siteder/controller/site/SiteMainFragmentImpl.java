/*
 * Concrete fragment that binds SiteMainFragment's view fields through the AndroidAnnotations
 * view-change notifier. onCreate registers this fragment with its own notifier, and onCreateView
 * inflates fragment_site_main when the superclass returns no view. onViewCreated then fires the
 * notifier, so onViewChanged looks up each view and attaches the reward and login handlers.
 * findViewById answers only while rootView is set, between onCreateView and onDestroyView.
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
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.siteder.R;
import org.noear.siteder.widget.skin.UCFooterBar;

public final class SiteMainFragmentImpl extends SiteMainFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    /**
     * Collects this fragment as listener during onCreate and is fired from onViewCreated.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
    /**
     * Main-thread handler used to delay the back-callback registration.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.title2 = (TextView) hasViews.findViewById(R.id.title2);
        this.rewardBtn = (Button) hasViews.findViewById(R.id.rewardBtn);
        this.footerBar = (UCFooterBar) hasViews.findViewById(R.id.footerBar);
        this.pageView = (ViewPager) hasViews.findViewById(R.id.pageView);
        this.sourceView = (TextView) hasViews.findViewById(R.id.sourceView);
        this.title3 = (TextView) hasViews.findViewById(R.id.title3);
        this.title1 = (TextView) hasViews.findViewById(R.id.title1);
        this.loginBtn = (Button) hasViews.findViewById(R.id.loginBtn);
        // The null checks let binding cope with a layout that lacks these buttons.
        if (this.rewardBtn != null) {
            this.rewardBtn.setOnClickListener(new RewardClickListener(this));
        }
        if (this.loginBtn != null) {
            this.loginBtn.setOnClickListener(new LoginClickListener(this));
        }
    }

    @Override
    public final void registerBackCallback() {
        // Runs the superclass registration 100 ms later on the main thread.
        this.handler.postDelayed(() -> SiteMainFragmentImpl.super.registerBackCallback(), 100);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Swaps in this fragment's notifier so that the listener registration attaches to it, then
        // restores the previous notifier after super.onCreate.
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousValue);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_site_main, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super so that findViewById returns null once the view is gone.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.annotationHelper.notifyViewChanged(this);
    }
}

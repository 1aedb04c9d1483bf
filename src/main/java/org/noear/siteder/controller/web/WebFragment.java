/*
 * Binds the views of the web site fragment once its layout exists, in the AndroidAnnotations
 * HasViews style. onCreate registers this fragment on its own notifier. onCreateView keeps the
 * root view, inflating fragment_web_web when the superclass returns none. onViewCreated fires the
 * notifier, which runs onViewChanged to look up footerBar, loadingView and webView by id.
 */
package org.noear.siteder.controller.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.siteder.R;
import org.noear.siteder.widget.UCWebView;

/**
 * The home page (add-in center): binds WebSiteFragment's views.
 */
public final class WebFragment extends WebSiteFragment implements HasViews, OnViewChangedListener {
    public boolean homePage;

    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView has cleared the root.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        footerBar = hasViews.findViewById(R.id.footerBar);
        // The footer is hidden when showFooter is false. A layout without footerBar is left as it
        // is.
        if (footerBar != null && !showFooter) {
            footerBar.setVisibility(View.GONE);
        }
        loadingView = hasViews.findViewById(R.id.loadingView);
        webView = (UCWebView) hasViews.findViewById(R.id.webView);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate, so registration goes to this
        // fragment's notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_web_web, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }
}

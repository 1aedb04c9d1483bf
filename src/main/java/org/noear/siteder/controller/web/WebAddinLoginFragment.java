/*
 * Builds the add-in login screen on WebAddinLoginBaseFragment with the AndroidAnnotations
 * view-binding pattern. onCreate registers this fragment on a private OnViewChangedNotifier,
 * onCreateView inflates the layout unless the base class already supplies a view, and
 * onViewCreated fires the notifier, which calls onViewChanged to look up the footer bar, web view
 * and loading view and to attach close and refresh handlers. Lookups go through the inflated
 * content view, so they work only between onCreateView and onDestroyView.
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

public final class WebAddinLoginFragment extends WebAddinLoginBaseFragment implements HasViews, OnViewChangedListener{
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Searches the content view only, giving null before onCreateView and after onDestroyView.
     */
    @Override
    public final View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    //绑定视图并设置点击事件
    @Override
    public final void onViewChanged(HasViews hasViews) {
        footerBar = hasViews.findViewById(R.id.footerBar);
        webView = (UCWebView) hasViews.findViewById(R.id.webView);
        loadingView = hasViews.findViewById(R.id.loadingView);
        View closeBtn = hasViews.findViewById(R.id.closeBtn);
        // Buttons may be absent from the layout, so listeners go only on the ones found.
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new CloseClickListener(this));
        }
        View refreshBtn = hasViews.findViewById(R.id.refreshBtn);
        if (refreshBtn != null) {
            refreshBtn.setOnClickListener(new RefreshClickListener(this));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration below lands on it, and puts the
        // previous one back after super.onCreate so other fragments keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_web_addin_login, container, false);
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

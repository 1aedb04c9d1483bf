/*
 * Concrete WebPageFragment for general web pages, wired with the AndroidAnnotations view-binding
 * pattern. onCreate registers it on a private OnViewChangedNotifier, onCreateView inflates
 * fragment_web_web when the parent returns no view, and onViewCreated fires the notifier so that
 * onViewChanged fills the inherited view fields and attaches back, close and refresh handlers.
 * WebPageFragment.onStart reads those fields, and the fragment lifecycle runs onViewCreated before
 * onStart, so they are set in time.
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

public final class WebMainFragment extends WebPageFragment implements HasViews, OnViewChangedListener{
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    //绑定视图并设置点击事件
    @Override
    public final void onViewChanged(HasViews hasViews) {
        // The footerBar view is what ScrollListener shows and hides as the back-to-top button.
        backToTopBtn = hasViews.findViewById(R.id.footerBar);
        refreshBtn = hasViews.findViewById(R.id.refreshBtn);
        loadingView = hasViews.findViewById(R.id.loadingView);
        closeBtn = hasViews.findViewById(R.id.closeBtn);
        webView = (UCWebView) hasViews.findViewById(R.id.webView);
        backBtn = hasViews.findViewById(R.id.backBtn);
        // Listeners go only on views the layout has; any field whose view is missing stays null.
        if (backBtn != null) {
            backBtn.setOnClickListener(new BackClickListener(this));
        }
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new CloseActivityClickListener(this));
        }
        if (refreshBtn != null) {
            refreshBtn.setOnClickListener(new RefreshPageClickListener(this));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier swap covers only super.onCreate: registration targets this fragment's
        // notifier, and the previous global one is restored afterwards.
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
        // Cleared so that findViewById returns null while no view exists.
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }
}

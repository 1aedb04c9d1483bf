/*
 * Concrete book detail fragment built on BookDetailFragment. It inflates fragment_site_book when
 * the base gives no view, binds the header, section list, footer bar and reward button through the
 * annotations notifier, and attaches click listeners to optional buttons. Scrolling to the current
 * item is deferred 100 ms on the main looper, while scrollToCurrentNow reaches the base method
 * directly. The order of calls matters: onCreate registers for binding, onCreateView stores the
 * root that findViewById searches, and onViewCreated fires onViewChanged.
 */
package org.noear.siteder.controller.site;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.siteder.R;
import org.noear.siteder.widget.skin.UCBookHeader;
import org.noear.siteder.widget.skin.UCFooterBar;

public final class SiteBookFragment extends BookDetailFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews views) {
        header = (UCBookHeader) views.findViewById(R.id.header);
        listView = (ListView) views.findViewById(R.id.sectionList);
        footerBar = (UCFooterBar) views.findViewById(R.id.footerBar);
        addinButton = (Button) views.findViewById(R.id.rewardBtn);

        // The reward button may be missing from the layout. Only when it is found does a click go
        // to SiteInfoClickListener.
        if (addinButton != null) {
            addinButton.setOnClickListener(new SiteInfoClickListener(this));
        }

        // Another optional view; when present, a click is handled by LinkPageClickListener.
        View zhouBtn = views.findViewById(R.id.zhouBtn);
        if (zhouBtn != null) {
            zhouBtn.setOnClickListener(new LinkPageClickListener(this));
        }
    }

    @Override
    public final void scrollToCurrent() {
        // Scrolling is posted 100 ms later on the main looper instead of running now, and each
        // call posts a new runnable.
        handler.postDelayed(new ScrollToCurrentRunnable(this), 100);
    }

    /**
     * Calls the base scroll directly, skipping the delay that scrollToCurrent adds.
     */
    final void scrollToCurrentNow() {
        super.scrollToCurrent();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in only while the base onCreate runs, so the
        // registration applies to this fragment. The previous notifier is then put back.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Only when the base returns no view is the layout inflated, and it is not attached to
        // container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_site_book, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // The root is cleared before the base teardown, so findViewById returns null from then on.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after the base onViewCreated, so the bound fields are still unset during
        // that base call.
        annotationHelper.notifyViewChanged(this);
    }
}

/*
 * Concrete book detail fragment built on BookDetailFragment2. It inflates its own layout when the
 * base class gives none, binds the base class's view fields through the annotations notifier, and
 * defers chapter loading and view setup onto the main looper. The order of calls matters: onCreate
 * registers it for binding, onCreateView stores the root that findViewById searches, and
 * onViewCreated triggers onViewChanged, which fills the fields once the layout exists. Before
 * onCreateView has run, and after onDestroyView, findViewById returns null.
 */
package org.noear.siteder.controller.site;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.siteder.R;
import org.noear.siteder.widget.skin.UCFooterBar;

public final class SiteBook5Fragment extends BookDetailFragment2 implements HasViews, OnViewChangedListener {
    private View rootView2;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    /**
     * Handler on the main looper, so the delayed base calls below run on the UI thread whichever
     * thread asks for them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final View findViewById(int id) {
        return this.rootView2 == null ? null : this.rootView2.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews helper) {
        // The fields do not share names with the layout ids. The header id fills rootView, intro
        // fills authorView, shop fills descriptionView and picList fills chapterGrid. A missing id
        // leaves its field null.
        this.footerBar = (UCFooterBar)helper.findViewById(R.id.footerBar);
        this.coverView = (ImageView)helper.findViewById(R.id.logo);
        this.descriptionView = (TextView)helper.findViewById(R.id.shop);
        this.titleView = (TextView)helper.findViewById(R.id.title);
        this.rootView = helper.findViewById(R.id.header);
        this.authorView = (TextView)helper.findViewById(R.id.intro);
        this.chapterGrid = (GridView)helper.findViewById(R.id.picList);
    }

    @Override
    public final void loadChapters(final boolean changed) {
        // The base loadChapters runs 200 ms later with the same flag. Each call posts its own run,
        // so two quick calls load twice.
        this.handler.postDelayed(() -> SiteBook5Fragment.super.loadChapters(changed), 200L);
    }

    @Override
    public final void initView() {
        // The base initView runs 100 ms later, so it comes before a chapter load posted at the
        // same moment.
        this.handler.postDelayed(SiteBook5Fragment.super::initView, 100L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // register this fragment for view binding while the base class is created
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back stops later view binding in other components from
        // being routed to this fragment.
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView2 = super.onCreateView(inflater, container, savedInstanceState);
        // The base class may supply a view. Only when it returns null is fragment_site_book5
        // inflated, and it is not attached to container.
        if (this.rootView2 == null) {
            this.rootView2 = inflater.inflate(R.layout.fragment_site_book5, container, false);
        }

        return this.rootView2;
    }

    @Override
    public final void onDestroyView() {
        // The root is cleared before the base teardown, so findViewById returns null during and
        // after it.
        this.rootView2 = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after the base onViewCreated, so the bound fields are not yet set while
        // that base call runs.
        this.viewHelper.notifyViewChanged(this);
    }
}

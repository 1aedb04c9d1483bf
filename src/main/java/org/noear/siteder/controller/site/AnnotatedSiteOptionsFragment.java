/*
 * Binds the views of the options panel to the fields of SiteOptionsFragment through the
 * AndroidAnnotations notifier. onCreate installs this fragment's own notifier only while the
 * superclass runs and registers the fragment as its listener. onCreateView keeps the root view.
 * onViewCreated then fires the notifier, which calls onViewChanged to look up each widget through
 * findViewById. onDestroyView drops the root, so lookups return null until a new view exists.
 */
package org.noear.siteder.controller.site;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.siteder.R;
import org.noear.siteder.widget.skin.UCSwitch;

public final class AnnotatedSiteOptionsFragment extends SiteOptionsFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public final View findViewById(int id) {
        // Before onCreateView and after onDestroyView, rootView is null, so every lookup returns
        // null instead of throwing.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        showLineSwitch = (UCSwitch) finder.findViewById(R.id.showLineSel);
        modelSpinner = (Spinner) finder.findViewById(R.id.modelSel);
        scaleSpinner = (Spinner) finder.findViewById(R.id.scaleSel);
        splitSpinner = (Spinner) finder.findViewById(R.id.splitSel);
        directionSpinner = (Spinner) finder.findViewById(R.id.directionSel);
        headerTitle = (TextView) finder.findViewById(R.id.headerTitle);
        showTitleSwitch = (UCSwitch) finder.findViewById(R.id.showTitleSel);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. Restoring it afterwards keeps
        // later registrations made elsewhere out of this fragment's helper.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; fragment_site_options1 is inflated only when it returns
        // null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_site_options1, container, false);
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
        // The notify comes after the superclass call and before onStart, so the fields that
        // SiteOptionsFragment.onStart uses are already set.
        injectionHelper.notifyViewChanged(this);
    }
}

/*
 * Shows the about screen: it inflates its own layout when the base class supplies no view, binds
 * the version, engine and link views into the fields InfoFragment fills in onStart, and makes the
 * link clickable. The binding depends on call order. onCreate registers this fragment with its own
 * view-change notifier, onCreateView stores the root view, and onViewCreated fires the notifier.
 * That calls onViewChanged, whose lookups go through findViewById on the stored root.
 */
package org.noear.siteder.controller.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.siteder.R;
import org.noear.siteder.widget.skin.UCText;

public final class AboutFragment extends InfoFragment
        implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // Lookups return null before onCreateView and after onDestroyView, because no root view is
        // held then.
        return (this.rootView == null) ? null : this.rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.versionText = ((TextView) hasViews.findViewById(R.id.verText));
        this.engineText = ((UCText) hasViews.findViewById(R.id.sitedText));
        this.linkText = ((TextView) hasViews.findViewById(R.id.title));
        if (this.linkText != null) {
            this.linkText.setOnClickListener(new AboutLinkListener(this));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The private notifier is current only around super.onCreate, so the registration below
        // lands on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_other_about, container, false);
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
        this.annotationHelper.notifyViewChanged(this);
    }
}

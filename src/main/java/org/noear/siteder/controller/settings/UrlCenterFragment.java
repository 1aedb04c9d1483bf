/*
 * Builds the center URL screen for UrlCenterBaseFragment. It inflates its layout when the base
 * class returns none, binds the input, history list and title fields, and hooks the save and reset
 * buttons to their listeners. The binding order matters. onCreate registers this fragment with its
 * private notifier, and onCreateView stores the root. onViewCreated fires the notifier, so
 * onViewChanged finds the views through that root before onStart uses the fields.
 */
package org.noear.siteder.controller.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.siteder.R;

public final class UrlCenterFragment extends UrlCenterBaseFragment
        implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // Returns null when no view is held, which is before onCreateView and after onDestroyView.
        return (this.rootView == null) ? null : this.rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.urlInput = ((EditText) hasViews.findViewById(R.id.urlField));
        this.urlList = ((ListView) hasViews.findViewById(R.id.list));
        this.listTitle = ((TextView) hasViews.findViewById(R.id.listTitle));
        View view = hasViews.findViewById(R.id.saveBtn);
        if (view != null) {
            view.setOnClickListener(new UrlSaveListener(this));
        }

        view = hasViews.findViewById(R.id.resetBtn);
        if (view != null) {
            view.setOnClickListener(new UrlResetListener(this));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The private notifier is current only during super.onCreate, long enough for the
        // registration below; the previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_other_center, container, false);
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

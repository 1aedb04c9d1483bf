/*
 * Builds the storage-location screen for StorageBaseFragment. It inflates the layout when the base
 * class returns none, binds the path field and the move checkbox, and attaches click handlers.
 * Three preset text views each get their own StoragePresetListener, which copies that view's text
 * into the path field. The save and reset buttons get the listeners that apply or clear the path.
 * As in the other settings screens, onCreate registers with a private notifier and onViewCreated
 * fires it, so onViewChanged resolves ids against the root stored in onCreateView.
 */
package org.noear.siteder.controller.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.siteder.R;

public final class StorageFragment extends StorageBaseFragment
        implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        return (this.rootView == null) ? null : this.rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Both fields must be bound before StorageBaseFragment.onStart writes into pathInput and
        // before saveStoragePath reads the checkbox.
        this.pathInput = ((EditText) hasViews.findViewById(R.id.txtField));
        this.moveFileCheck = ((CheckBox) hasViews.findViewById(R.id.moveFileSwitch));
        // Each preset listener reads the clicked view itself, so one class serves all three preset
        // views.
        View view = hasViews.findViewById(R.id.case3Txt);
        if (view != null) {
            view.setOnClickListener(new StoragePresetListener(this));
        }

        view = hasViews.findViewById(R.id.saveBtn);
        if (view != null) {
            view.setOnClickListener(new StorageSaveListener(this));
        }

        view = hasViews.findViewById(R.id.case1Txt);
        if (view != null) {
            view.setOnClickListener(new StoragePresetListener(this));
        }

        view = hasViews.findViewById(R.id.resetBtn);
        if (view != null) {
            view.setOnClickListener(new StorageResetListener(this));
        }

        view = hasViews.findViewById(R.id.case2Txt);
        if (view != null) {
            view.setOnClickListener(new StoragePresetListener(this));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class takes precedence; the storage layout is inflated only as a
        // fallback.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_other_storage, container, false);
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

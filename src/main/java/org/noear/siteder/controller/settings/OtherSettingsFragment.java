/*
 * Builds the other-settings screen and inflates its layout when the base class returns no view.
 * Each time a new view appears, it assigns sixteen inherited fields and attaches the about
 * button's handler. The call order matters. onCreate registers with a private notifier, and
 * onCreateView keeps the root. onViewCreated then fires the notifier, so onViewChanged resolves
 * every id against that root.
 */
package org.noear.siteder.controller.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.siteder.R;
import org.noear.siteder.widget.skin.UCSwitch;

/**
 * Binds the settings layout to the view fields inherited from OtherSettingsBaseFragment and wires
 * the about button.
 */
public final class OtherSettingsFragment extends OtherSettingsBaseFragment
        implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // Null outside the span between onCreateView and onDestroyView, so the bindings only
        // resolve while a view exists.
        return (this.rootView == null) ? null : this.rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.scrollView = ((ScrollView) hasViews.findViewById(R.id.scrollView));
        this.devModeSwitch = ((UCSwitch) hasViews.findViewById(R.id.useDeveloperModelSwitch));
        this.delOfflineText = ((TextView) hasViews.findViewById(R.id.clearDataView));
        // This field takes the view with id newstyleSwitch; the layout only knows the id, so
        // rename field and id separately.
        this.tabletModeSwitch = ((UCSwitch) hasViews.findViewById(R.id.newstyleSwitch));
        // devPanel is kept as a plain View, so any view type in the layout fits.
        this.devPanel = hasViews.findViewById(R.id.useDeveloperModelView);
        // Bound to the useMultithreadSwitch id, not to an id that matches the field name.
        this.autoRotateSwitch = ((UCSwitch) hasViews.findViewById(R.id.useMultithreadSwitch));
        this.immersiveSwitch = ((UCSwitch) hasViews.findViewById(R.id.usingImmersiveSwitch));
        this.wifiOnlySwitch = ((UCSwitch) hasViews.findViewById(R.id.onlyWifiSwitch));
        this.urlCenterText = ((TextView) hasViews.findViewById(R.id.addinCenterView));
        this.saveImageSwitch = ((UCSwitch) hasViews.findViewById(R.id.usePressSavePicSwitch));
        this.outerPlayerSwitch = ((UCSwitch) hasViews.findViewById(R.id.useOuterPlayerSwitch));
        this.delAllCacheText = ((TextView) hasViews.findViewById(R.id.clearCacheView));
        this.copyTextSwitch = ((UCSwitch) hasViews.findViewById(R.id.usePressCopyTxtSwitch));
        // devTriggerView is the header title view, not a dedicated control.
        this.devTriggerView = hasViews.findViewById(R.id.headerTitle);
        this.delLogoCacheText = ((TextView) hasViews.findViewById(R.id.clearLogoView));
        this.storageText = ((TextView) hasViews.findViewById(R.id.storageView));
        // The about button is not kept in a field; it only needs its click handler, which is
        // attached only when the view exists.
        View aboutButton = hasViews.findViewById(R.id.aboutBtn);
        if (aboutButton != null) {
            aboutButton.setOnClickListener(new OpenAboutListener(this));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers around super.onCreate makes the registration below go to this
        // fragment's helper; restoring afterwards leaves the previous notifier in place for
        // others.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_other_settings, container, false);
        }

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Clearing the root makes findViewById return null once the view is gone; the bound fields
        // keep their old views until the next onViewChanged.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists so onViewChanged's lookups find it.
        this.annotationHelper.notifyViewChanged(this);
    }
}

/*
 * Concrete liked page that inflates its layout and fills FavoritesFragment's tab, pager and hint
 * fields through the view-change notifier. onCreate registers this fragment with its own notifier,
 * onCreateView inflates the layout if the parent returns none, and onViewCreated fires the
 * notifier. onViewChanged then looks up the four tabs, the pager and the footer hint, and attaches
 * the check, clear and pin button handlers, each of which reads state back from this fragment.
 */
package org.noear.siteder.controller.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.siteder.R;

public final class LikedFragment extends FavoritesFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // Null once the view is destroyed, so late lookups return null rather than reaching an old
        // view.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        // The tabs, hint and pager are assigned without null checks; only the three buttons are
        // checked before their listeners are attached.
        this.tabTwo = (TextView) finder.findViewById(R.id.title2);
        this.tabOne = (TextView) finder.findViewById(R.id.title1);
        this.hintView = finder.findViewById(R.id.footerBar);
        this.tabThree = (TextView) finder.findViewById(R.id.title3);
        this.pager = (ViewPager) finder.findViewById(R.id.pageView);
        this.tabFour = (TextView) finder.findViewById(R.id.title4);
        // The check handler reads pager, the four lists and store from this fragment when clicked,
        // so those must be set by then.
        View view = finder.findViewById(R.id.checkBtn);
        if (view != null) {
            view.setOnClickListener(new CheckButtonListener(this));
        }
        view = finder.findViewById(R.id.clearView);
        if (view != null) {
            view.setOnClickListener(new ClearButtonListener(this));
        }
        view = finder.findViewById(R.id.pinBtn);
        if (view != null) {
            view.setOnClickListener(new PinButtonListener(this));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registers with this fragment's own notifier during the parent's onCreate, then restores
        // the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The liked layout is inflated only when the parent returns no view.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_my_liked, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Clearing the root first makes findViewById return null during and after teardown.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the parent has processed the view, binding the fields and
        // button listeners.
        this.notifier.notifyViewChanged(this);
    }
}

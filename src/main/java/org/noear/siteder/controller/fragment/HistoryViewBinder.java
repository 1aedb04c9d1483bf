/*
 * Binds the history layout's views into HistoryFragment's fields and wires the clear and pin
 * buttons through the AndroidAnnotations view-change notifier. onCreate registers this fragment
 * with its own notifier, and onCreateView supplies the root view. onViewCreated then fires the
 * notifier, so onViewChanged runs once the view exists.
 */
package org.noear.siteder.controller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.siteder.R;

public final class HistoryViewBinder extends HistoryFragment implements HasViews, OnViewChangedListener {
   private View rootView;
   private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

   @Override
   public final View findViewById(int id) {
      // Looks up views in this fragment's root only, returning null before onCreateView.
      return this.rootView == null ? null : this.rootView.findViewById(id);
   }

   @Override
   public final void onViewChanged(HasViews hasViews) {
      title = (TextView) hasViews.findViewById(R.id.title);
      footerBar = hasViews.findViewById(R.id.footerBar);
      gridView = (GridView) hasViews.findViewById(R.id.list);
      View clearView = hasViews.findViewById(R.id.clearView);
      // The null checks let a layout lack the clear or pin button without failing.
      if (clearView != null) {
         clearView.setOnClickListener(new ClearHistoryListener(this));
      }
      View pinBtn = hasViews.findViewById(R.id.pinBtn);
      if (pinBtn != null) {
         pinBtn.setOnClickListener(new PinHistoryListener(this));
      }
   }

   @Override
   public final void onCreate(Bundle bundle) {
      // Registration lands on this fragment's notifier only while it is swapped in; the previous
      // notifier is restored after super.onCreate.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      super.onCreate(bundle);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = super.onCreateView(inflater, container, savedInstanceState);

      if (this.rootView == null) {
         // Inflated without attaching, since the fragment machinery attaches the returned view to
         // the container.
         this.rootView = inflater.inflate(R.layout.fragment_my_history, container, false);
      }

      return this.rootView;
   }

   @Override
   public final void onDestroyView() {
      // Cleared before super, so findViewById returns null once the view is gone.
      this.rootView = null;
      super.onDestroyView();
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Runs after super, so gridView and the other fields are set only once the base
      // onViewCreated has returned.
      notifier.notifyViewChanged(this);
   }
}

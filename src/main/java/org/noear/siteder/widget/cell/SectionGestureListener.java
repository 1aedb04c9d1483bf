/*
 * Stateless singleton tap listener that reposts each tap, with its view and coordinates, as a
 * section1_click_gesture EventBus event.
 */
package org.noear.siteder.widget.cell;

import android.view.View;

import org.noear.siteder.utils.EventBus;
import org.noear.siteder.widget.OnViewTapListener;

final class SectionGestureListener implements OnViewTapListener {
   private static final SectionGestureListener INSTANCE = new SectionGestureListener();

   private SectionGestureListener() {
   }

   public static OnViewTapListener getInstance() {
      return INSTANCE;
   }

   @Override
   public final void onViewTap(View view, float x, float y) {
      EventBus.post("section1_click_gesture", view, x, y);
   }
}

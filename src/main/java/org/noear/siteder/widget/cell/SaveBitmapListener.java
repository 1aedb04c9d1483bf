/*
 * Stateless singleton download callback that saves the received bitmap through BitmapUtils and
 * then shows a toast. A null bitmap does nothing, and only the second argument is used.
 */
package org.noear.siteder.widget.cell;

import android.graphics.Bitmap;

import common.func.callback.Callback3;

import org.noear.siteder.App;
import org.noear.siteder.R;
import org.noear.siteder.utils.BitmapUtils;
import org.noear.siteder.dao.DialogHelper;

final class SaveBitmapListener implements Callback3 {
   private static final SaveBitmapListener INSTANCE = new SaveBitmapListener();

   private SaveBitmapListener() {
   }

   public static Callback3 getInstance() {
      return INSTANCE;
   }

   @Override
   public final void run(Object value, Object value2, Object value3) {
      Bitmap bmp = (Bitmap) value2;

      if (bmp != null) {
         BitmapUtils.saveImage(App.getAppContext(), bmp);
         DialogHelper.showToast(R.string.state_save_photo);
      }
   }
}

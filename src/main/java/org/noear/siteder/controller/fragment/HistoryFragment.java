/*
 * Shows reading history in a grid of book cells filled from BookLikeDao. Every delete, clear, or
 * return from hidden reloads the whole list from storage and notifies the adapter. The adapter and
 * layout listener are attached only on the first onStart.
 */
package org.noear.siteder.controller.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.noear.siteder.App;
import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.controller.adapter.GenericAdapter;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.data.model.HistoryList;
import org.noear.siteder.model.BookModel;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.widget.cell.BookCell;

public class HistoryFragment extends BaseFragment {
   TextView title;
   View footerBar;
   GridView gridView;
   public boolean hintShown = false;

   HistoryList historyList;
   GenericAdapter<BookModel> adapter;

   public HistoryFragment() {
     // Each BookCell made by this factory shares one callback, which reads the fragment's current
     // activity and historyList when it runs.
     this.adapter = new GenericAdapter<>(() -> new BookCell(activity, (action, entry) -> {
        // action 2 asks to delete the entry, anything else opens it
        if (action.intValue() == 2) {
           DialogHelper.showConfirmDialog(activity, R.string.dialog_txt_del_row, R.string.btn_ok, R.string.btn_cancel, confirmed -> {
              if (confirmed) {
                 // Deletes by the entry's key, then reloads the whole history rather than removing
                 // the row locally, so the grid matches what is stored.
                 BookLikeDao.deleteHistory(entry.key);
                 historyList = BookLikeDao.loadHistory();
                 adapter.items = historyList.items;
                 adapter.notifyDataSetChanged();
              }
           });
        } else {
           Navigator.open(this, entry, entry.kind);
        }
     }));
   }

   static void onClearConfirmed(HistoryFragment fragment, Boolean confirmed) {
      if (confirmed) {
         BookLikeDao.clearHistory();
         fragment.historyList = BookLikeDao.loadHistory();
         fragment.adapter.items = fragment.historyList.items;
         fragment.adapter.notifyDataSetChanged();
      }
   }

   // one column per 320dp of width, at least one
   static void updateColumns(HistoryFragment fragment) {
      int columns = fragment.getView().getWidth() / DensityUtil.dp2px(320.0F);
      // 1080px over a dp2px(320) of 960 floors to 1 column and 2000px to 2. Anything under 960px
      // gives 0, which is raised to 1.
      int numColumns = columns <= 0 ? 1 : columns;
      fragment.gridView.setNumColumns(numColumns);
   }

   @Override
   public final void onInit() {
      DensityUtil.fitSystemBars(this.gridView, true, ThemeManager.isImmersive());
      DensityUtil.fitSystemBars(this.footerBar, false, ThemeManager.isImmersive());
   }

   @Override
   public void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);
      // Reloads only when becoming visible, picking up history changed while the fragment was
      // hidden.
      if (!hidden) {
         this.historyList = BookLikeDao.loadHistory();
         this.adapter.items = this.historyList.items;
         this.adapter.notifyDataSetChanged();
      }

   }

   @Override
   public void onStart() {
      super.onStart();
      // Gives the grid a column count from the screen width before any layout; the layout listener
      // later recomputes it from the view's own width.
      int columns = App.getDisplayMetrics().widthPixels / DensityUtil.dp2px(320.0F);
      int numColumns = columns <= 0 ? 1 : columns;
      this.gridView.setNumColumns(numColumns);
      // A null historyList marks the first start: the listener and adapter are attached once, and
      // the empty HistoryList is replaced at once by the loaded one.
      if (this.historyList == null) {
         this.historyList = new HistoryList();
         this.getView().addOnLayoutChangeListener(HistoryLayoutListener.create(this));

         this.historyList = BookLikeDao.loadHistory();
         this.adapter.items = this.historyList.items;
         this.gridView.setAdapter(this.adapter);
      }

      if (!this.hintShown) {
         this.hintShown = true;
         DialogHelper.showToast(R.string.hint_lpress_del_row);
      }

   }
}

/*
 * Shows the user's favorite books split across four ViewPager pages, each a grid with its own tab.
 * On the first onStart it builds the pages, loads favorites into a FavoritesStore and subscribes
 * to add, delete and new-flag events. Each event edits the store in place and refreshes only the
 * affected list. A layout listener keeps the column count of all four grids in step with the view
 * width, and the pager's selection listener restyles the tabs. The subscriptions last until
 * onDestroy.
 */
package org.noear.siteder.controller.fragment;

import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.noear.siteder.R;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.controller.adapter.PageViewPagerAdapter;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.data.model.FavoritesStore;
import org.noear.siteder.model.BookModel;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.utils.EventBus;
import org.noear.siteder.widget.PageView;

public class FavoritesFragment extends BaseFragment {
   ViewPager pager;
   View hintView;
   TextView tabOne;
   TextView tabTwo;
   TextView tabThree;
   TextView tabFour;

   CollectionListView listOne;
   CollectionListView listTwo;
   CollectionListView listThree;
   CollectionListView listFour;
   FavoritesStore store;
   PageViewPagerAdapter pagerAdapter;

   /**
    * Resets all four tabs to the normal color at 20dip and only then enlarges the given one to
    * 36dip in the selected color; in the reverse order the reset would undo the highlight.
    */
   private void applyTabStyle(TextView tab) {
      tabOne.setTextColor(ThemeManager.current().textColor);
      tabOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
      tabTwo.setTextColor(ThemeManager.current().textColor);
      tabTwo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
      tabThree.setTextColor(ThemeManager.current().textColor);
      tabThree.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
      tabFour.setTextColor(ThemeManager.current().textColor);
      tabFour.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);

      tab.setTextColor(ThemeManager.current().selectedTextColor);
      tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36.0f);
   }

   // one column per 320dp of width, at least one
   static void updateColumns(FavoritesFragment fragment) {
      // Integer division floors, so a 1000px view with dp2px(320) of 640 gives 1 column and 1400px
      // gives 2. Anything under 640px gives 0, which the check below raises to 1. getView() must
      // already exist.
      int columns = fragment.getView().getWidth() / DensityUtil.dp2px(320.0F);
      if (columns <= 0) {
         columns = 1;
      }
      fragment.listOne.setNumColumns(columns);
      fragment.listTwo.setNumColumns(columns);
      fragment.listThree.setNumColumns(columns);
      fragment.listFour.setNumColumns(columns);
   }

   static void onClearConfirmed(FavoritesFragment fragment, Boolean confirmed) {
      // Wipes the stored favorites and reloads all four lists; a false answer leaves everything
      // untouched.
      if (confirmed) {
         BookLikeDao.clearFavorites();
         fragment.refreshLists();
      }
   }

   static void onTabSelected(FavoritesFragment fragment, PageView tab) {
      // Casts the page's view to TextView, so every page handed to the pager must carry a TextView
      // there.
      fragment.applyTabStyle((TextView) tab.view);
   }

   /**
    * Replaces the whole store. List one always shows pictureBooks, two textBooks, three mediaBooks and four otherBooks.
    */
   final void refreshLists() {
      store = BookLikeDao.loadFavorites();
      listOne.setItems(store.pictureBooks);
      listTwo.setItems(store.textBooks);
      listThree.setItems(store.mediaBooks);
      listFour.setItems(store.otherBooks);
   }

   @Override
   public final void onInit() {
      super.onInit();
      DensityUtil.fitSystemBars(hintView, false, ThemeManager.isImmersive());
   }

   public boolean hintShown = false;

   @Override
   public void onDestroy() {
      // Removes all three handlers registered in onStart, so the bus keeps no reference to this
      // fragment once it is destroyed.
      EventBus.unsubscribe("Fav_Add", this);
      EventBus.unsubscribe("Fav_Del", this);
      EventBus.unsubscribe("Fav_New_0", this);
      super.onDestroy();
   }

   @Override
   public void onStart() {
      super.onStart();
      // A null store marks the first start; later onStart calls skip this block, so lists,
      // listeners and subscriptions are created once per fragment instance.
      if (store == null) {
         store = new FavoritesStore();

         pagerAdapter = new PageViewPagerAdapter();
         getView().addOnLayoutChangeListener(FavoritesLayoutListener.create(this));

         listOne = new CollectionListView(this, 1, tabOne);
         listTwo = new CollectionListView(this, 2, tabTwo);
         listThree = new CollectionListView(this, 3, tabThree);
         listFour = new CollectionListView(this, 4, tabFour);

         pagerAdapter.setPages(pager, listOne, listTwo, listThree, listFour);
         pagerAdapter.pageListener = new PagerItemListener(this);
         // Highlights the first tab to match page 0, where ViewPager starts.
         applyTabStyle(tabOne);


         // Replaces the placeholder store with the saved favorites and fills the lists before any
         // event handler is subscribed.
         refreshLists();

         // each handler refreshes only the group (1..4) that changed; 0 means none
         EventBus.subscribe("Fav_Add", this, args -> {
            BookModel item = (BookModel) args[0];
            // Reads this.store when the event arrives, so after refreshLists the handler edits the
            // newly loaded store.
            switch (store.add(item)) {
               case 1:
                  listOne.adapter.notifyDataSetChanged();
                  break;
               case 2:
                  listTwo.adapter.notifyDataSetChanged();
                  break;
               case 3:
                  listThree.adapter.notifyDataSetChanged();
                  break;
               case 4:
                  listFour.adapter.notifyDataSetChanged();
                  break;
               default:
                  break;
            }
         });

         EventBus.subscribe("Fav_Del", this, args -> {
            String url = (String) args[0];
            FavoritesStore store = this.store;

            // Groups are tried in the order picture, text, media, other, and the ternary stops at
            // the first successful removal, so a url present in two groups leaves only the first.
            int kind = FavoritesStore.remove(store.pictureBooks, url) ? 1 : (FavoritesStore.remove(store.textBooks, url) ? 2 : (FavoritesStore.remove(store.mediaBooks, url) ? 3 : (FavoritesStore.remove(store.otherBooks, url) ? 4 : 0)));

            switch (kind) {
               case 1:
                  listOne.adapter.notifyDataSetChanged();
                  break;
               case 2:
                  listTwo.adapter.notifyDataSetChanged();
                  break;
               case 3:
                  listThree.adapter.notifyDataSetChanged();
                  break;
               case 4:
                  listFour.adapter.notifyDataSetChanged();
                  break;
               default:
                  break;
            }
         });
         EventBus.subscribe("Fav_New_0", this, args -> {
            String url = (String) args[0];
            FavoritesStore store = this.store;
            // Uses the same lookup order as delete: only the first group whose resetNew succeeds
            // is refreshed.
            int kind = FavoritesStore.resetNew(store.pictureBooks, url) ? 1 : (FavoritesStore.resetNew(store.textBooks, url) ? 2 : (FavoritesStore.resetNew(store.mediaBooks, url) ? 3 : (FavoritesStore.resetNew(store.otherBooks, url) ? 4 : 0)));

            switch (kind) {
               case 1:
                  listOne.adapter.notifyDataSetChanged();
                  break;
               case 2:
                  listTwo.adapter.notifyDataSetChanged();
                  break;
               case 3:
                  listThree.adapter.notifyDataSetChanged();
                  break;
               case 4:
                  listFour.adapter.notifyDataSetChanged();
                  break;
               default:
                  break;
            }
         });
      }
      // Shows the long-press-to-delete hint once per fragment instance, on its first start.
      if (!hintShown) {

         hintShown = true;
         DialogHelper.showToast(R.string.hint_lpress_del_row);
      }
   }
}

/*
 * Holds the reading state of one book's section list and ties it to the reader activity and
 * fragment. move steps the current section through the BookDetail. load asks the source to fill
 * playList with the current section's pictures. setLastIndex and showChapter put the picture
 * position into the page title and the seek bar. activity must be set before setFragment,
 * showChapter or any Controls call, because each of them reaches into it.
 */
package org.noear.siteder.model;

import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import common.func.callback.Callback;
import common.func.callback.Callback3;

import org.noear.siteder.App;
import org.noear.siteder.R;
import org.noear.siteder.controller.site.Section1Activity;
import org.noear.siteder.controller.site.Section1Fragment;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;

public final class SectionNavigator {
    public interface SeekHelper {
        void commit();
    }

    public static final class ViewSize {
        public int width;
        public int height;
    }

    /**
     * Inner class, so it reaches this navigator's activity and playList. redraw shows the chapter
     * at playList.startIndex only when that index lies inside the play list.
     */
    public final class Controls {
        public View hintBar;

        public void handleTap(int x, int y) {
            activity.handleTap(x, y);
        }

        public void onTap(int x, int y) {
            handleTap(x, y);
        }

        public void redraw() {
            int index = playList.startIndex;
            if (index >= 0 && index < playList.size()) {
                showChapter(playList.chapterAt(index));
            }
        }

        public void refresh() {
            redraw();
        }
    }

    public static final class ItemsAdapter {
        /**
         * Null until a list adapter is set; until then notifyDataChanged does nothing.
         */
        public RecyclerView.Adapter target;

        public void notifyDataChanged() {
            if (target != null) {
                target.notifyDataSetChanged();
            }
        }
    }

    public Section1Activity activity;
    public final Controls controls = new Controls();
    public Section1Fragment fragment;

    public final BookDetail list;
    public final BookConfigDao book;
    public final String bookKey;
    public final String sourceKey;

    public final ActionResult source;

    public Section current;

    public final PlayList playList;
    public final PlayList sections;

    public final ViewSettings viewSettings;
    public final ViewSize view = new ViewSize();

    public boolean needScroll;
    /**
     * Stays null until a load ends with code 1 and then holds TRUE; nothing here sets it back.
     */
    public Boolean ready;
    public SeekHelper seekHelper;
    public final ItemsAdapter adapter = new ItemsAdapter();
    public final Callback3<View, Bitmap, Chapter> onLoaded;

    public SectionNavigator(ActionResult source, BookDetail list, Section current) {
        this.source = source;

        this.list = list;
        this.book = list.store;
        this.bookKey = list.key;
        this.sourceKey = source.id;

        this.playList = new PlayList();
        this.playList.reversed = list.reversed;
        // Both fields name the same PlayList, not two lists.
        this.sections = playList;

        this.viewSettings = new ViewSettings();

        this.onLoaded = new ThumbLoadListener(this);

        // The sections are the book page's own: page counts left by an earlier reading would keep
        // this new play list from taking their pages.
        for (Section s : list.sections()) {
            s.itemCount = 0;
        }

        setCurrent(current);
    }

    private void setCurrent(Section section) {
        this.current = section;
    }

    public SiteNode currentEntry() {
        return current.getNode(source);
    }

    public SiteNode currentNode() {
        return currentEntry();
    }

    public boolean isReversed() {
        // The play list holds the pictures in reading order and move() turns the steps of an
        // ascending section list, so the strips and pagers show the list as it is.
        return false;
    }

    /**
     * Steps through the BookDetail's items, using current.index as the position. A reversed list
     * turns the step around, so dir 1 from index 5 lands on 4. Past either end it returns false
     * and current stays unchanged.
     */
    public boolean move(int dir) {
        if (list.reversed) {
            dir *= -1;
        }

        int idx = current.index + dir;

        if (idx < 0 || idx >= list.getItemCount()) {
            return false;
        } else {
            setCurrent(list.getItem(idx));
            return true;
        }
    }

    public boolean advance(int dir) {
        return move(dir);
    }

    /**
     * With isUpdate, the play list and the section's picture count are cleared first so the source
     * loads afresh. playList.last keeps the section that was shown before. The wrapped callback
     * marks ready on code 1 and passes every code on to the caller.
     */
    public void load(boolean isUpdate, Callback<Integer> callback) {
        if (isUpdate) {
            playList.clearItems();
            current.itemCount = 0;
        }

        playList.last = playList.current;
        playList.current = current;

        Callback<Integer> done = code -> {
            if (code == 1) {
                ready = Boolean.TRUE;
            }
            callback.run(code);
        };
        source.loadNode(playList, isUpdate, current.url, currentEntry(), new ContentResultListener(this, done));
    }

    /**
     * The hint bar is the activity's title view and the fragment goes into the activity's frame
     * layout. The view size is the whole screen from the display metrics, not the fragment's
     * measured size.
     */
    public void setFragment(Section1Fragment fragment) {
        this.fragment = fragment;
        this.controls.hintBar = activity.titleView;
        this.seekHelper = fragment::refreshPager;

        DisplayMetrics dm = App.getAppContext().getResources().getDisplayMetrics();
        view.width = dm.widthPixels;
        view.height = dm.heightPixels;

        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * startIndex is stored even when it is out of range; only a valid index updates the title and
     * the seek bar.
     */
    public void setLastIndex(int index) {
        playList.startIndex = index;

        if (index >= 0 && index < playList.size()) {
            showChapter(playList.chapterAt(index));
        }
    }

    public void showChapter(Chapter chapter) {
        Section1Activity.updatePageTitle(activity, chapter);
        // The seek bar's progress is the play-list index (Section1SeekBarListener).
        activity.toolbar.progressBar.setMax(playList.size() - 1);
        activity.toolbar.progressBar.setProgress(playList.startIndex);
    }

    public void updateChapter(Chapter chapter) {
        // Stores the chapter's section url and picture index as the book's reading position.
        BookLikeDao.savePosition(list, chapter.section.url, chapter.index);
    }

    public void setCurrentSection(Chapter chapter) {
        showChapter(chapter);
    }

    public void onSectionSelected(Chapter chapter) {
        updateChapter(chapter);
    }

    /**
     * Keeps the picture's aspect ratio in integer math: a 360 px wide view showing an 800x1200
     * picture gets height 540. Nothing changes while the view is unmeasured or the picture width
     * is unknown.
     */
    public void applyThumb(View view, Chapter item) {
        int width = view.getWidth();
        if (width > 0 && item.width > 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = width * item.height / item.width;
            view.setLayoutParams(lp);
        }
    }

    public void bindImage(ImageView imageView, Chapter item) {
        if (item.loaded) {
            applyThumb(imageView, item);
        }
    }
}

/*
 * Grid page showing a list of liked books, one BookCell per book. The grid's column count follows
 * the screen width. Tapping a book opens it, and the delete command removes it after confirmation.
 * runCheck shows a loading dialog, then starts a CheckTask over every listed book, refreshing the
 * grid on each progress update and closing the dialog once all books are done.
 */
package org.noear.siteder.controller.fragment;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import common.func.callback.Callback;
import common.lib.callback.TaskCounter;

import java.util.List;

import org.noear.siteder.App;
import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.controller.adapter.GenericAdapter;
import org.noear.siteder.core.task.CheckTask;
import org.noear.siteder.data.model.FavoritesStore;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.model.BookModel;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.widget.PageView;
import org.noear.siteder.widget.cell.BookCell;

public final class CollectionListView extends PageView {
    GenericAdapter<BookModel> adapter;
    /**
     * Values 1 to 4 pick the matching check text in runCheck; any other value uses the generic
     * text.
     */
    public final int type;
    public GridView gridView;
    List<BookModel> items;

    public CollectionListView(BaseFragment fragment, int type, View tab) {
        super(fragment);
        this.type = type;
        // The tab view is kept as this page's view, which the pager adapter wires to select the
        // page.
        this.view = tab;
    }

    @Override
    public final void init(Context context) {
        setContentView(R.layout.part_liked_list);
        this.gridView = (GridView) findViewById(R.id.list);
        // One column per 320 dp of width: 1080 px at a density of 3 gives 1080 / 960 = 1 column,
        // and 2560 px gives 2. A result of zero is raised to one.
        int spanCount = App.getDisplayMetrics().widthPixels / DensityUtil.dp2px(320.0F);
        if (spanCount <= 0) {
            spanCount = 1;
        }
        this.gridView.setNumColumns(spanCount);
        // Each BookCell reports a command and its book: command 2 asks to delete the book from the
        // like store, and any other command opens it.
        this.adapter = new GenericAdapter<>(() -> new BookCell(
                getContext(),
                (cmd, it) -> {
                    if (cmd == 2) {
                        DialogHelper.showConfirmDialog(getContext(), R.string.dialog_txt_del_fav, R.string.btn_ok, R.string.btn_cancel,
                            confirmed -> {
                                if (confirmed) {
                                    BookLikeDao.delete(it);
                                    adapter.items = items;
                                    adapter.notifyDataSetChanged();
                                }
                            });
                    } else {
                        Navigator.openFavorite(fragment, it, it.url);
                    }
                }
        ));
        DensityUtil.fitSystemBars(this.gridView, true, ThemeManager.isImmersive());
    }

    /**
     * Must run after init, since gridView and adapter are created there; the adapter is attached
     * again each time items are set.
     */
    public final void setItems(List<BookModel> faves) {
        this.items = faves;
        this.adapter.items = faves;
        this.gridView.setAdapter(this.adapter);
    }

    public final void runCheck(FavoritesStore store) {
        // An empty list returns at once, so no dialog is shown and no task starts.
        if (this.items.size() > 0) {
            int textId;
            switch (this.type) {
                case 1:
                    textId = R.string.check_type1;
                    break;
                case 2:
                    textId = R.string.check_type2;
                    break;
                case 3:
                    textId = R.string.check_type3;
                    break;
                case 4:
                    textId = R.string.check_type4;
                    break;
                default:
                    textId = R.string.check_doing;
                    break;
            }
            // The context is cast to BaseActivity, so this view has to live inside one.
            DialogHelper.showLoadingText((BaseActivity) getContext(), textId);

            List<BookModel> list = this.items;
            // Every progress update redraws the grid. The popup closes when done reaches total,
            // for example after the third of three books.
            Callback<TaskCounter> onProgress = state -> {
                adapter.notifyDataSetChanged();
                if (state.done == state.total) {
                    DialogHelper.dismissPopup((BaseActivity) getContext());
                }
            };
            // The counter starts at 0 of list.size(), and the task holds the store, the counter,
            // the callback and the list it checks.
            TaskCounter progress = new TaskCounter();
            progress.done = 0;
            progress.total = list.size();
            progress.task = new CheckTask(store, progress, onProgress, list);
            progress.task.start();
        }
    }

    /**
     * Lets the owner change the column count after init, overriding the width-based value.
     */
    public final void setNumColumns(int numColumns) {
        this.gridView.setNumColumns(numColumns);
    }
}

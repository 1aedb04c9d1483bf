/*
 * Fragment listing download records from BookDownloadDao in a grid of DownloadCell rows. Row
 * commands reach rowHandler: open the book, delete it (the whole book if finished, otherwise one
 * section), stop the download or start it, each followed by a reload. While the page is started
 * and resumed it is set as DownloadManager's listener through DataChangeListener, which updates
 * rows as progress arrives. Pause and stop clear that listener. grid and emptyView are expected to
 * be assigned by a subclass before onInit and onStart run.
 */
package org.noear.siteder.controller.fragment;

import android.view.View;
import android.widget.GridView;

import common.lib.callback.BiCallback;

import java.util.List;

import org.noear.siteder.App;
import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.controller.adapter.GenericAdapter;
import org.noear.siteder.model.BookDetail;
import org.noear.siteder.dao.BookActions;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.DownloadManager;
import org.noear.siteder.dao.OfflineStore;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.db.BookDownloadDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.models.CollectionItem;
import org.noear.siteder.model.Section;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.widget.cell.DownloadCell;

public class CollectionPage extends BaseFragment {
    GridView grid;
    View emptyView;
    List<CollectionItem> items;
    GenericAdapter<CollectionItem> adapter = null;
    public boolean firstRun = false;

    /**
     * Receives each row's item and command code from DownloadCell.
     */
    BiCallback<CollectionItem, Integer> rowHandler;

    public CollectionPage() {
        rowHandler = ((item, cmd) -> {
            // Command 1 opens the book only when a source for its sourceUrl is found; otherwise it
            // shows a hint.
            if (cmd == 1) {
                BookConfigDao bookConfig = item.getRecord();
                ActionResult source = SourceApi.findSource(item.sourceUrl);

                if (source != null) {
                    //尝试导航
                    Navigator.openBook(this, bookConfig, source.getBookDtype(item.sourceUrl));
                } else {
                    DialogHelper.showToast(R.string.hint_addin_need_about);
                }
            }

            // Command 2 deletes the row after confirmation, stopping its download first so nothing
            // writes to it while it is removed.
            if (cmd == 2) {
                DialogHelper.showConfirmDialog(activity, R.string.dialog_txt_del_row, R.string.btn_ok, R.string.btn_cancel,
                        (yes) -> {
                            if (!yes) return;

                            DownloadManager.stop(item);

                            //执行删除
                            ActionResult source = SourceApi.findSource(item.sourceUrl);
                            if (source != null) {
                                // A finished item first loads the book node, after which
                                // DeleteCallback removes the whole book. An unfinished one deletes
                                // only its own section, built from sectionUrl and sourceUrl.
                                if (item.finished) {
                                    DialogHelper.showLoadingText(activity, R.string.hint_do_del);

                                    BookDetail worker = new BookDetail(source, item.getRecord());
                                    worker.prepare();

                                    source.loadNode(worker, false, item.sourceUrl, source.getBookNode(item.sourceUrl), new DeleteCallback(this, source, worker, item));
                                } else {
                                    Section section = new Section();
                                    section.url = item.sectionUrl;
                                    section.sourceUrl = item.sourceUrl;

                                    DialogHelper.showLoadingText(activity, R.string.hint_do_del);

                                    // Once the section is gone, its tasks and section records are
                                    // removed from the database before the grid reloads.
                                    BookActions.deleteSection(source, item.bookUrl, section, () -> {
                                        DialogHelper.dismissPopup(activity);

                                        BookDownloadDao.deleteTasks(item.bookUrl, section.url);
                                        BookDownloadDao.deleteSections(item.bookUrl, section.url);

                                        refresh();
                                    });
                                }
                            }
                        });
            }

            // Commands 3 and 4 stop or start this item's download, then reload the rows to show
            // the new state.
            if (cmd == 3) {
                DownloadManager.stop(item);
                refresh();
            }

            if (cmd == 4) {
                DownloadManager.start(item);
                refresh();
            }
        });


        // activity is read when the factory runs, that is when the grid asks for a row, not while
        // this constructor runs.
        adapter = new GenericAdapter<>(() -> new DownloadCell(activity, rowHandler));
    }

    /**
     * Does nothing unless confirmed; otherwise it clears the download manager, every section and
     * task record and the offline store, then reloads the grid.
     */
    static void onClearConfirmed(CollectionPage page, Boolean confirmed) {
        if (confirmed) {
            DialogHelper.showLoadingText(page.activity, R.string.hint_do_del);
            DownloadManager.clear();
            BookDownloadDao.clearSections();
            BookDownloadDao.clearTasks();
            OfflineStore.clear();
            DialogHelper.dismissPopup(page.activity);
            DialogHelper.showToast(R.string.state_del);
            page.refresh();
        }
    }

    /**
     * Pads the grid and the empty view for the system bars depending on the immersive theme
     * setting.
     */
    @Override
    public final void onInit() {
        DensityUtil.fitSystemBars(grid, true, ThemeManager.isImmersive());
        DensityUtil.fitSystemBars(emptyView, false, ThemeManager.isImmersive());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is also cleared in onStop. onResume and onStart install a new one each time.
        DownloadManager.listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        DownloadManager.listener = new DataChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Same width rule as the liked lists: one column per 320 dp, never fewer than one.
        int scrWidth = App.getDisplayMetrics().widthPixels;
        int spanCount = scrWidth / DensityUtil.dp2px(320.0F);
        if (spanCount <= 0) spanCount = 1;

        grid.setNumColumns(spanCount);

        // On the first start of each view, the layout listener is attached and the adapter attached
        // to the grid. Later starts just reload the rows.
        if (grid.getAdapter() == null) {
            getView().addOnLayoutChangeListener(CollectionLayoutListener.create(this));

            items = BookDownloadDao.getAll();
            adapter.items = items;
            grid.setAdapter(adapter);
        } else {
            items = BookDownloadDao.getAll();
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }

        // The listener is installed before run so progress events from this run reach the page.
        DownloadManager.listener = new DataChangeListener(this);
        DownloadManager.run();

        // The long-press hint appears only once for each fragment instance.
        if (!firstRun) {
            firstRun = true;
            DialogHelper.showToast(R.string.hint_lpress_del_row);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        DownloadManager.listener = null;
    }

    /**
     * Reloads every record and redraws the grid; the row handler and the callbacks use it after
     * each change.
     */
    final void refresh() {
        items = BookDownloadDao.getAll();
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }
}

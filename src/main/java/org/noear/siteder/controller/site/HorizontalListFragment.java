/*
 * Shows a book's sections as a horizontally scrolling RecyclerView with pull-to-refresh. onStart
 * builds the adapter, layout manager, decoration, event subscriptions and gestures, then calls
 * loadData. loadData either fetches sections through the host or reuses those already loaded, and
 * then calls refreshPager. refreshPager scrolls to host.sections.startIndex and reveals the hidden
 * refresh layout. When the host is reversed, RecyclerView positions and section indexes differ,
 * and the code converts between them with reverseIndex. recyclerView and refreshLayout must be
 * bound before onStart, as HorizontalFlowFragment does from its layout.
 */
package org.noear.siteder.controller.site;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jingchen.pulltorefresh.HorizontalPullToRefreshLayout;
import com.jingchen.pulltorefresh.Labels;

import common.func.callback.Callback;

import org.noear.siteder.R;
import org.noear.siteder.controller.adapter.ExtraSpaceLayoutManager;
import org.noear.siteder.controller.adapter.ItemViewHolder;
import org.noear.siteder.controller.adapter.RecyclerListAdapter;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.ReaderSettings;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.model.Chapter;
import org.noear.siteder.utils.EventBus;
import org.noear.siteder.utils.GestureHelper;
import org.noear.siteder.utils.GestureType;
import org.noear.siteder.utils.ThreadUtil;
import org.noear.siteder.widget.cell.FlowImageCell;

public class HorizontalListFragment extends PullRefreshFragment {
    RecyclerView recyclerView;
    HorizontalPullToRefreshLayout refreshLayout;
    ExtraSpaceLayoutManager layoutManager;
    RecyclerListAdapter<Chapter> adapter;


    /**
     * 1/4 偏移量
     */
    int quarterOffset;

    /**
     * 3/4 偏移量
     */
    int threeQuarterOffset;

    HorizontalListSpacingDecoration itemDecoration = null;

    /**
     * Runs on start and on each list_line_change event. One decoration instance is reused and
     * removed before any re-add, so at most one copy is ever attached.
     */
    void refreshItemDecoration() {
        if (itemDecoration == null) {
            itemDecoration = new HorizontalListSpacingDecoration(this);
        }

        recyclerView.removeItemDecoration(itemDecoration);

        if (ReaderSettings.isShowPicLine()) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }


    /**
     * A silent call or an empty section list fetches through host.load behind a loading toast;
     * otherwise the loaded sections are shown again. startIndex is captured before loading and
     * written back afterwards, so refreshPager returns to the earlier position.
     */
    void loadData(boolean silent) {
        if (silent || host.sections.size() <= 0) {
            int startIndex=host.sections.startIndex;
            //第一次加载
            DialogHelper.showToastLoading(activity);
            host.load(silent, (state) -> {
                DialogHelper.cancelToast(activity);
                // Only state 1 counts as success. Any other value shows the network error toast
                // and leaves the list as it was.
                if (state == 1) {
                    BookLikeDao.updateRecord(host.source.id, host.book.url);

                    adapter.setItems(host.sections.items);

                    // The adapter is attached only once; later loads just report that its items
                    // changed.
                    if (recyclerView.getAdapter() != adapter) {
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    host.setLastIndex(startIndex);
                    host.sections.startIndex = startIndex;

                    refreshPager();
                } else {
                    DialogHelper.showToast(R.string.error_net);
                }
            });
        } else {
            //第N次加载
            int startIndex = host.sections.startIndex;
            // Reached on a later onStart with sections already loaded. onStart has built a new
            // adapter, so the attach branch below runs.
            adapter.setItems(host.sections.items);

            if (recyclerView.getAdapter() != adapter) {
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            host.setLastIndex(startIndex);
            host.sections.startIndex = startIndex;

            refreshPager();
        }
    }

    @Override
    protected final void loadData(boolean isPull, Callback<Boolean> callback) {
        // Pull-refresh path. callback receives true only when state is 1.
        host.load(false, (state) -> {
            // Whatever the outcome, callback is always called afterwards.
            if (state == 1) {
                int startIndex = host.sections.startIndex;
                host.setLastIndex(startIndex);
                if (recyclerView.getAdapter() != adapter) {
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                    // The scroll back to startIndex happens only when the adapter was already
                    // attached and the load was not started by a pull.
                    if (!isPull) {
                        int newIndex = (host.isReversed() ? host.sections.reverseIndex(startIndex) : startIndex);

                        layoutManager.scrollToPosition(newIndex);
                    }
                }
            } else {
                DialogHelper.showToast(R.string.error_net);
            }

            callback.run(state == 1);
        });
    }

    void scrollToIndex(int index) {
        // Negative indexes are ignored. Index 0 scrolls without overwriting startIndex.
        if (index >= 0) {
            if (index > 0) {
                host.sections.startIndex = index;
            }

            // In reversed order the section index is first turned into its RecyclerView position.
            if (host.isReversed()) {
                int newIndex = host.sections.reverseIndex(index);
                recyclerView.scrollToPosition(newIndex);
            } else {
                recyclerView.scrollToPosition(index);
            }

            // Set true in onStart; clearing it records that a scroll to the stored index has
            // happened.
            host.needScroll = false;
        }
    }

    @Override
    public final boolean isPagerMode() {
        return true;
    }

    @Override
    public final void onPageShown() {
        // adapter is null until the first onStart; the flag keeps the adapter's order in step with
        // the host's direction.
        if (adapter != null) {
            adapter.reversed = host.isReversed();
        }
    }

    @Override
    public final void refreshPager() {
        int index = host.sections.startIndex;
        scrollToIndex(index);

        // onStart hides the refresh layout, so the list appears 300 ms after the scroll to the
        // stored index.
        ThreadUtil.runDelayed(300, () -> refreshLayout.setVisibility(View.VISIBLE));
    }

    @Override
    public void onDestroy() {
        // Drops both subscriptions that onStart makes with this fragment as the key.
        EventBus.unsubscribe("list_line_change", this);
        EventBus.unsubscribe("direction_change", this);

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new adapter is built on every start, and needScroll stays true until scrollToIndex
        // runs.
        adapter = new RecyclerListAdapter<>(() -> new FlowImageCell(activity));
        adapter.reversed = host.isReversed();
        host.needScroll = true;

        refreshLayout.setTextColor(ThemeManager.current().textColor);
        refreshLayout.setStrings(Labels.SECTION);
        refreshLayout.setOnRefreshListener(refreshCallback);

        layoutManager = new ExtraSpaceLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setVisibility(View.GONE);

        refreshItemDecoration();

        EventBus.subscribe("list_line_change", this, new HorizontalLineChangeListener(this));
        EventBus.subscribe("direction_change", this, new HorizontalDirectionChangeListener(this));

        // Example: a screen width of 1080 gives 270 and 810.
        quarterOffset = (int) (screenWidth / 4.0);
        threeQuarterOffset = (int) ((screenWidth / 4.0) * 3);

        GestureHelper.attach(recyclerView, (gestureType, event) -> {
            if (gestureType == GestureType.onSingleTapUp) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                host.controls.onTap(x, y);

            }

            if(gestureType==GestureType.onLongPress) {
                if(host == null || host.sections==null || host.sections.size()==0){
                    return false;
                }

                // clickState is used as a RecyclerView position. It is mapped to a section index
                // only for the lookup, while notifyItemChanged gets the raw position.
                int index = ItemViewHolder.clickState;
                if (host.isReversed()) {
                    index = host.sections.reverseIndex(index);
                }

                Chapter section = host.sections.get(index);
                if(!section.loaded) {
                    adapter.notifyItemChanged(ItemViewHolder.clickState);
                }

                // Saving happens only when the theme allows it; SavePhotoCallback then stores the
                // downloaded bitmap.
                if (ThemeManager.canSaveImage()) {
                    ImageLoaderHelper.downloadSection(host.source.getBookNode(host.book.url), section, SavePhotoCallback.getInstance());
                }
            }
            return false;
        });

        recyclerView.addOnScrollListener(new HorizontalScrollListener(this));

        loadData(false);
    }
}

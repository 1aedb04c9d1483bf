/*
 * Runs about 300 ms after a page turn or start to redraw the reader pager. If no refresh is asked
 * for and the play list already has items, it only repositions the pager. Otherwise it shows a
 * loading toast, asks the host to load, and on success moves startIndex one step to account for
 * the newly loaded section before it notifies the adapter and repositions.
 */
package org.noear.siteder.controller.site;

import common.util.callback.OnCompletionListener;
import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.model.PlayList;

final class ReloadCallback implements OnCompletionListener {
    private final Section1GestureFragment fragment;
    private final boolean skipCache;
    private final boolean refresh;

    ReloadCallback(Section1GestureFragment fragment, boolean refresh) {
        this.fragment = fragment;
        skipCache = false;
        this.refresh = refresh;
    }

    @Override
    public final void onComplete() {
        // skipCache is set to false in the only constructor, so this test reduces to "not a
        // refresh and the list has items".
        if (!refresh && !skipCache && fragment.host.playList.size() > 0) {
            fragment.refreshPager();
        } else {
            DialogHelper.showToastLoading(fragment.activity);
            fragment.host.load(skipCache, integer -> {
                DialogHelper.cancelToast(fragment.activity);
                // Any result other than 1 counts as a failure and shows the network error toast.
                if (integer.intValue() == 1) {
                    PlayList playList = fragment.host.playList;
                    boolean atLast = false,atFirst = false;
                    // atLast holds when last is ordered after current; for a reversed list the
                    // meaning of atFirst flips. A first load (no last section) shifts nothing.
                    if (playList.last != null && playList.last.order > playList.current.order){
                        atLast = true;
                    }
                    if(playList.reversed){
                        atFirst = playList.last != null && !atLast;
                    }else {
                        atFirst = atLast;
                    }

                    // shift the current index to match the newly loaded items
                    if (atFirst) {
                        // For example, with atFirst set, startIndex 3 becomes 4; otherwise a
                        // forward list goes from 3 to 2 and a reversed one stays at 3.
                        playList.startIndex = playList.startIndex + 1;
                    } else {
                        if(playList.isForward())
                            playList.startIndex = playList.startIndex - 1;
                    }
                    // The adapter learns the new item count before refreshPager moves the pager to
                    // startIndex.
                    fragment.pagerAdapter.notifyDataSetChanged();
                    fragment.refreshPager();
                } else {
                    DialogHelper.showToast(R.string.error_net);
                }

            });
        }
    }
}

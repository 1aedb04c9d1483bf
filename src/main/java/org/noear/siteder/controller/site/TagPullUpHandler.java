/*
 * Loads the next page of a site tag list when a pull-up message arrives, adding the results
 * through the fragment's bookList and refreshing the grid adapter.
 */
package org.noear.siteder.controller.site;

import android.os.Handler;
import android.os.Message;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

final class TagPullUpHandler extends Handler {
    final TagPullListener listener;
    final PullToRefreshLayout refreshLayout;

    TagPullUpHandler(TagPullListener listener, PullToRefreshLayout refreshLayout) {
        this.listener = listener;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public final void handleMessage(Message msg) {
        // When the tag node reports no more pages, the pull is finished with 1 at once and no
        // request is made.
        if (!listener.fragment.tagNode.hasMore()) {
            refreshLayout.loadmoreFinish(1);

        } else {
            // pageNumber advances before the request and is rolled back on failure, so the next
            // pull asks for the same page again.
            listener.fragment.bookList.pageNumber++;
            // The page number passed is the one just incremented, so after page 1 a pull requests
            // page 2.
            listener.fragment.source.loadTag(
                    listener.fragment.bookList,
                    listener.fragment.bookList.pageNumber,
                    listener.fragment.siteTag.id,
                    listener.fragment.tagNode,
                    (result) -> {
                        if (result == 1) {
                            listener.fragment.adapter.items = listener.fragment.bookList.books;
                            listener.fragment.adapter.notifyDataSetChanged();
                            // The adapter is pointed at bookList.books again and notified, so the
                            // new rows show without resetting the grid; 0 finishes the pull on
                            // success, while failure and the no-more case finish with 1.
                            refreshLayout.loadmoreFinish(0);
                        } else {
                            listener.fragment.bookList.pageNumber--;
                            refreshLayout.loadmoreFinish(1);
                        }
                    });
        }
    }
}

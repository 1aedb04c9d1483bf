package org.noear.siteder.controller.site;

import android.os.Handler;
import android.os.Message;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

final class LoadMoreHandler extends Handler {
    final PullToRefreshLayout pullLayout;
    final SectionPullListener owner;

    LoadMoreHandler(SectionPullListener owner, PullToRefreshLayout pullLayout) {
        this.owner = owner;
        this.pullLayout = pullLayout;
    }

    @Override
    public final void handleMessage(Message message) {
        if (owner.owner.tagNode.hasMore()) {
            // pageNumber is incremented before loading and decremented again on failure.
            // Starting from 1, the first load-more requests page 2.
            owner.owner.bookList.pageNumber++;
            owner.owner.source.loadTag(owner.owner.bookList, owner.owner.bookList.pageNumber, owner.owner.tagInfo.url, owner.owner.tagNode, result -> {
                // On success the adapter is refreshed before loadmoreFinish(0). Failure and having no more
                // pages both end with loadmoreFinish(1).
                if (result == 1) {
                    owner.owner.adapter.items = owner.owner.bookList.books;
                    owner.owner.adapter.notifyDataSetChanged();
                    pullLayout.loadmoreFinish(0);
                } else {
                    owner.owner.bookList.pageNumber--;
                    pullLayout.loadmoreFinish(1);
                }
            });
        } else {
            pullLayout.loadmoreFinish(1);
        }
    }
}

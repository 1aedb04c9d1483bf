package org.noear.siteder.controller.site;

import android.os.Handler;
import android.os.Message;

import com.jingchen.pulltorefresh.f;

final class LoadMoreHandler extends Handler {
    final f pullLayout;
    final PullRefreshListener2 owner;

    LoadMoreHandler(PullRefreshListener2 owner, f pullLayout) {
        this.owner = owner;
        this.pullLayout = pullLayout;
    }

    @Override
    public final void handleMessage(Message message) {
        if (owner.owner.sectionRecord.hasMore()) {
            // pageNumber is incremented before loading and stays incremented whatever the result.
            // Starting from 1, the first load-more requests page 2.
            owner.owner.section.pageNumber++;
            owner.owner.bookDao.load(owner.owner.section, owner.owner.section.pageNumber, owner.owner.sectionInfo.sectionId, owner.owner.sectionRecord, result -> {
                // On success the adapter is refreshed before b(0). Failure and having no more
                // pages both end with b(1).
                if (result == 1) {
                    owner.owner.adapter.items = owner.owner.section.books;
                    owner.owner.adapter.notifyDataSetChanged();
                    pullLayout.b(0);
                } else {
                    pullLayout.b(1);
                }
            });
        } else {
            pullLayout.b(1);
        }
    }
}
